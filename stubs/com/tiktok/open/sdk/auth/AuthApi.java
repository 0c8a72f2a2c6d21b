// Stand-in for the TikTok OpenSDK auth (com.tiktok.open.sdk.auth). authorize() opens the
// authorization page (ACTION_VIEW of AUTHORIZE_URL with the request and its PKCE code_challenge);
// nothing real answers it. The answer is the redirect Intent back to the app (a test sends it to
// the activity's onNewIntent): "<redirect_uri>?code=..&state=.." or "?error=..&error_description=..".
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

    public AuthApi(Activity activity) {
        this.activity = activity;
    }

    /** @return false when no app can open the authorization page */
    public boolean authorize(AuthRequest request) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(request.codeVerifier.getBytes(StandardCharsets.US_ASCII));
            Uri uri = Uri.parse(AUTHORIZE_URL).buildUpon()
                    .appendQueryParameter("client_key", request.clientKey)
                    .appendQueryParameter("scope", request.scope)
                    .appendQueryParameter("response_type", "code")
                    .appendQueryParameter("redirect_uri", request.redirectUri)
                    .appendQueryParameter("state", request.state)
                    .appendQueryParameter("code_challenge",
                            Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP))
                    .appendQueryParameter("code_challenge_method", "S256")
                    .build();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return the answer carried by a redirect to redirectUri, or null when the Intent is not one */
    public AuthResponse getAuthResponseFromIntent(Intent intent, String redirectUri) {
        Uri data = intent.getData();
        if (data == null || !data.toString().startsWith(redirectUri)) {
            return null;
        }
        return new AuthResponse(data.getQueryParameter("code"), data.getQueryParameter("state"),
                data.getQueryParameter("error"), data.getQueryParameter("error_description"));
    }
}
