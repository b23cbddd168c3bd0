/*
 * Wraps a single token string behind a getter and setter, with no checks.
 */
package com.telsator.shouyi.entity;

public class IM_Token {
    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
