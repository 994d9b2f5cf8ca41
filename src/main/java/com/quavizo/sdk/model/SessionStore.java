/*
 * Eagerly created when the class loads; each setter replaces the previous key, so only the latest
 * values are kept.
 */
package com.quavizo.sdk.model;

/**
 * Keeps the keys of the session's last init or game request.
 */
public class SessionStore {

    private static final SessionStore instance = new SessionStore();

    private String signKey;

    private String cryptKey;

    public static SessionStore getInstance() {
        return instance;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }
}
