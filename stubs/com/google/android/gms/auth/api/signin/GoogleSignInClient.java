// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): the Intent of the Google
// sign-in screen, which the caller starts for a result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        // Uses a custom action, not the real SDK's sign-in activity.
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("server_client_id", options.serverClientId)
                .putExtra("request_email", options.requestEmail);
    }
}
