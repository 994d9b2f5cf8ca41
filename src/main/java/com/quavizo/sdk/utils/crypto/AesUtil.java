/*
 * Encrypts UTF-8 text with AES and returns Base64 text; any failure, including a key of the wrong
 * length, surfaces as IllegalArgumentException.
 */
package com.quavizo.sdk.utils.crypto;

import com.quavizo.sdk.utils.Base64Util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * AES/ECB/PKCS5Padding of text's UTF-8 bytes with key's UTF-8 bytes (16, 24 or 32 of them), as
     * Base64 text.
     */
    public static String encrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Key length is counted in UTF-8 bytes, not characters: a 16-character key that holds
            // one two-byte character is 17 bytes and is rejected.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64Util.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalArgumentException("AES encryption failed", e);
        }
    }
}
