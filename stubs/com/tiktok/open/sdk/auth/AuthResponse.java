// Stand-in for the TikTok OpenSDK auth (com.tiktok.open.sdk.auth): the answer carried by the
// redirect back to the app.
package com.tiktok.open.sdk.auth;

public class AuthResponse {
    public final String authCode;
    public final String state;
    /** e.g. "access_denied" when the user refused; null on success */
    public final String authError;
    public final String authErrorDescription;

    AuthResponse(String authCode, String state, String authError, String authErrorDescription) {
        this.authCode = authCode;
        this.state = state;
        this.authError = authError;
        this.authErrorDescription = authErrorDescription;
    }

    public boolean isSuccess() {
        return authError == null && authCode != null && !authCode.isEmpty();
    }
}
