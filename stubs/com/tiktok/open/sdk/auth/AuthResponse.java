// Stand-in for the TikTok OpenSDK auth (com.tiktok.open.sdk.auth): the answer carried by the
// redirect back to the app.
package com.tiktok.open.sdk.auth;

public class AuthResponse {
    private final String authCode;
    private final String state;
    private final String authError;
    private final String authErrorDescription;

    public AuthResponse(String authCode, String state, String authError, String authErrorDescription) {
        this.authCode = authCode;
        this.state = state;
        this.authError = authError;
        this.authErrorDescription = authErrorDescription;
    }

    public boolean isSuccess() {
        return authError == null && authCode != null && !authCode.isEmpty();
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getState() {
        return state;
    }

    /** e.g. "access_denied" when the user refused; null on success */
    public String getAuthError() {
        return authError;
    }

    public String getAuthErrorDescription() {
        return authErrorDescription;
    }
}
