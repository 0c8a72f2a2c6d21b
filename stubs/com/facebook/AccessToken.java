// Stand-in for the Facebook Login SDK (com.facebook): the token of a signed-in Facebook user.
package com.facebook;

public class AccessToken {
    public final String token;
    public final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }
}
