// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): gives the Intent of the
// Google sign-in screen, which the caller starts for a result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId)
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.requestEmail);
    }
}
