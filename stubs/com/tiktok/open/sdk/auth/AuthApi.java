// Stand-in for the TikTok OpenSDK auth (com.tiktok.open.sdk.auth). authorize() opens the
// authorization page (ACTION_VIEW of AUTHORIZE_URL with client_key, scope, redirect_uri, state and
// the PKCE code_challenge); nothing real answers it. The answer is the redirect Intent that comes
// back to the app (a test sends it to the activity's onNewIntent): data
// "<redirect_uri>?code=..&state=.." on success, "?error=..&error_description=..&state=.." otherwise.
package com.tiktok.open.sdk.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AuthApi {
    public static final String AUTHORIZE_URL = "https://www.tiktok.com/v2/auth/authorize/";

    private final Activity activity;

    /** Only keeps the activity: it may be called before the activity has a context. */
    public AuthApi(Activity activity) {
        this.activity = activity;
    }

    /** @return false when no app can open the authorization page */
    public boolean authorize(AuthRequest request) {
        Uri uri = Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("client_key", request.getClientKey())
                .appendQueryParameter("scope", request.getScope())
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("redirect_uri", request.getRedirectUri())
                .appendQueryParameter("state", request.getState())
                .appendQueryParameter("code_challenge", challenge(request.getCodeVerifier()))
                .appendQueryParameter("code_challenge_method", "S256")
                .build();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** @return the answer carried by a redirect to redirectUri, or null when the Intent is not one */
    public AuthResponse getAuthResponseFromIntent(Intent intent, String redirectUri) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || !data.toString().startsWith(redirectUri)) {
            return null;
        }
        return new AuthResponse(data.getQueryParameter("code"), data.getQueryParameter("state"),
                data.getQueryParameter("error"), data.getQueryParameter("error_description"));
    }

    private static String challenge(String codeVerifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
