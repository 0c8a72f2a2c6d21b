// Stand-in for the VK ID SDK (com.vk.id): the token of a signed-in VK user.
package com.vk.id;

public class AccessToken {
    public final String userID;
    public final String token;

    public AccessToken(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }
}
