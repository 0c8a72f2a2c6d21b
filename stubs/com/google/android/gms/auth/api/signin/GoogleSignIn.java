// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin). Nothing real is shown: the
// sign-in screen's answer is the result Intent (a test sends it): EXTRA_ID (+ EXTRA_ID_TOKEN,
// EXTRA_DISPLAY_NAME) is the signed-in account, EXTRA_STATUS_CODE a failure, neither a cancel.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_STATUS_CODE = "status_code";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * The account is built from plain extras, while the real call reads the result that the
     * sign-in activity parcelled.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Intent answer = data == null ? new Intent() : data;
        int status = answer.getIntExtra(EXTRA_STATUS_CODE, 0);
        if (status == 0 && answer.hasExtra(EXTRA_ID)) {
            return new Task<>(new GoogleSignInAccount(answer.getStringExtra(EXTRA_ID),
                    answer.getStringExtra(EXTRA_ID_TOKEN), answer.getStringExtra(EXTRA_DISPLAY_NAME)), null);
        }
        return new Task<>(null, new ApiException(status == 0 ? GoogleSignInStatusCodes.SIGN_IN_CANCELLED : status));
    }
}
