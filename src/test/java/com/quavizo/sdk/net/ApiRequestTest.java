/*
 * Starts a JDK HttpServer on a free loopback port and points ApiConfig.baseUrl at it. Each
 * ApiRequest post then lands in posts as its path plus the decoded data field, and each answer or
 * error reaches answers through the one shared StringCallback. The tests decrypt that field with
 * the sign key and check the order of the query's fields and its MD5 sign. verifyToken takes no
 * keys, so the second test expects it to sign and encrypt with the keys of the latest requestGame.
 */
package com.quavizo.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lzy.okhttputils.callback.StringCallback;
import com.quavizo.sdk.ApiConfig;
import com.quavizo.sdk.callback.DataCallBack;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private static final String ANSWER = "{\"code\":0}";

    private HttpServer server;
    /** Each post the server got: its path, a space, then the form's data field. */
    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();
    /**
     * Bodies from onResponse and exception strings from onError, in arrival order; the callback
     * may run off the test thread, hence a blocking queue read with a timed poll.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private final StringCallback callback = new StringCallback() {
        @Override
        public void onResponse(String body) {
            answers.add(body);
        }

        @Override
        public void onError(Exception e) {
            answers.add(e.toString());
        }
    };

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which is read back below for baseUrl; a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                posts.add(exchange.getRequestURI().getPath() + " "
                        + URLDecoder.decode(form.substring("data=".length()), "UTF-8"));
                byte[] answer = ANSWER.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        // Set only after start, once the bound port is known; every request that ApiRequest builds
        // from baseUrl then reaches this server.
        ApiConfig.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The query that a posted data field carries: Base64 of the AES text, decrypted with signKey. */
    private static String decrypt(String data, String signKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The sign key's UTF-8 bytes are the AES key, so it must be 16, 24 or 32 bytes long; the
        // 16-character keys here give AES-128.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] aesText = Base64.getDecoder().decode(data);
        // Base64 is undone twice: the posted field decodes to Base64 text, and that text decodes
        // to the AES ciphertext.
        return new String(cipher.doFinal(Base64.getDecoder().decode(aesText)), StandardCharsets.UTF_8);
    }

    private String nextPost(String path) throws InterruptedException {
        String post = posts.poll(5, TimeUnit.SECONDS);
        assertTrue(String.valueOf(post), post != null && post.startsWith("/" + path + " "));
        // Skips the slash, the path and the space: for a four-character path, the data starts at
        // index 6.
        return post.substring(path.length() + 2);
    }

    @Test
    public void requestsPostEncryptedSignedFormsAndHandOnTheAnswer() throws Exception {
        ApiRequest.getInstance().requestInit("android", 7, "gamekey", "0123456789abcdef", "crypt-1", callback);
        String query = decrypt(nextPost(ApiConfig.initPath), "0123456789abcdef");
        // Fields come in alphabetical key order, time is all digits, and sign is 32 lowercase hex
        // characters, the length of an MD5 in hex.
        assertTrue(query, query.matches("appkey=gamekey&pf=android&pid=7&time=\\d+&sign=[0-9a-f]{32}"));
        assertEquals(ANSWER, answers.poll(5, TimeUnit.SECONDS));

        final BlockingQueue<String> data = new LinkedBlockingQueue<>();
        ApiRequest.getInstance().verifyToken("g1", "tok-5150", "alice", callback, new DataCallBack() {
            @Override
            public void onData(String payload) {
                data.add(payload);
            }
        });
        String posted = nextPost(ApiConfig.verifyTokenPath);
        // This poll does not wait, so onData must already have run by the time the server holds
        // the post, and it must receive exactly the posted data field.
        assertEquals(posted, data.poll());
        assertEquals(ANSWER, answers.poll(5, TimeUnit.SECONDS));
        // the token and username reach no log in plain text
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("tok-5150") || item.msg.contains("alice"));
        }
    }

    @Test
    public void signIsMd5OfValuesInKeyOrderPlusCryptKeyAndVerifyTokenKeepsTheLastKeys() throws Exception {
        ApiRequest.getInstance().requestGame("android", 7, "g1", "", "fedcba9876543210", "crypt-2", callback);
        Matcher game = Pattern.compile("gameid=g1&pf=android&pid=7&time=(\\d+)&sign=(\\w+)")
                .matcher(decrypt(nextPost(ApiConfig.initPath), "fedcba9876543210"));
        assertTrue(game.matches());
        // The sign is the MD5 of the values in key order followed by the crypt key: with time
        // 1700000000 the input is g1android71700000000crypt-2.
        assertEquals(GameServer.md5("g1android7" + game.group(1) + "crypt-2"), game.group(2));

        // No keys and a null data callback are passed: encryption must reuse fedcba9876543210, and
        // the sign must use crypt-2, both from the requestGame above.
        ApiRequest.getInstance().verifyToken("g1", "tok", "player", callback, null);
        Matcher verify = Pattern.compile("gameid=g1&time=(\\d+)&token=tok&username=player&sign=(\\w+)")
                .matcher(decrypt(nextPost(ApiConfig.verifyTokenPath), "fedcba9876543210"));
        assertTrue(verify.matches());
        assertEquals(GameServer.md5("g1" + verify.group(1) + "tokplayer" + "crypt-2"), verify.group(2));
    }
}
