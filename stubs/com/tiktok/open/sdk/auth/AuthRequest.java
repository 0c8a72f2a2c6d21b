// Stand-in for the TikTok OpenSDK auth (com.tiktok.open.sdk.auth): what an authorization asks for.
package com.tiktok.open.sdk.auth;

public class AuthRequest {
    final String clientKey;
    final String scope;
    final String redirectUri;
    final String codeVerifier;
    final String state;

    public AuthRequest(String clientKey, String scope, String redirectUri, String codeVerifier, String state) {
        this.clientKey = clientKey;
        this.scope = scope;
        this.redirectUri = redirectUri;
        this.codeVerifier = codeVerifier;
        this.state = state;
    }
}
