// Stand-in for the VK ID SDK (com.vk.id): the token of a signed-in VK user.
package com.vk.id;

public class AccessToken {
    private final String userID;
    private final String token;

    public AccessToken(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
