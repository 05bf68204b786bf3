// Stand-in for Facebook's AccessToken (sign-in service; no registry serves it here): the token is
// "<user id>.<nonce>", so the server stand-in can tell whose it is.
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;

    /**
     * Facebook's AccessToken constructor takes many more arguments.
     */
    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
