// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin). Nothing real is shown: the
// sign-in screen's answer is the result Intent delivered to the caller (a test delivers it, e.g.
// with Robolectric's receiveResult): EXTRA_ID (+ EXTRA_ID_TOKEN, EXTRA_DISPLAY_NAME, EXTRA_EMAIL)
// is a signed-in account, EXTRA_STATUS_CODE a failure with that code, no data or neither extra a
// cancel (GoogleSignInStatusCodes.SIGN_IN_CANCELLED).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    public static final String EXTRA_REQUEST_EMAIL = "request_email";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_STATUS_CODE = "status_code";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        int status = data == null ? 0 : data.getIntExtra(EXTRA_STATUS_CODE, 0);
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (status == 0 && !TextUtils.isEmpty(id)) {
            return Tasks.forResult(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_ID_TOKEN),
                    data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_EMAIL)));
        }
        if (status == 0) {
            return Tasks.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "Sign-in cancelled"));
        }
        return Tasks.forException(new ApiException(status, "Sign-in failed"));
    }
}
