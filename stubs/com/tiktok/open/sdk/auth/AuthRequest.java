// Stand-in for the TikTok OpenSDK auth (com.tiktok.open.sdk.auth): what an authorization asks for.
package com.tiktok.open.sdk.auth;

public class AuthRequest {
    private final String clientKey;
    private final String scope;
    private final String redirectUri;
    private final String codeVerifier;
    private final String state;

    public AuthRequest(String clientKey, String scope, String redirectUri, String codeVerifier, String state) {
        this.clientKey = clientKey;
        this.scope = scope;
        this.redirectUri = redirectUri;
        this.codeVerifier = codeVerifier;
        this.state = state;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getScope() {
        return scope;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getCodeVerifier() {
        return codeVerifier;
    }

    public String getState() {
        return state;
    }
}
