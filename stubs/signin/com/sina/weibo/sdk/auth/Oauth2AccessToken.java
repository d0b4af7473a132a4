// Stand-in for the old Weibo sign-in SDK (com.sina.weibo.sdk), not served: the token an authorization gives.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String token;
    private final String refreshToken;
    private final long expiresTime;

    public Oauth2AccessToken(String token, String refreshToken, long expiresTime) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.expiresTime = expiresTime;
    }

    public boolean isSessionValid() {
        return token != null && !token.isEmpty() && expiresTime > System.currentTimeMillis();
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
