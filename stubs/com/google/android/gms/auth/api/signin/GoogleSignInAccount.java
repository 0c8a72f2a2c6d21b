// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): a signed-in Google account.
package com.google.android.gms.auth.api.signin;

/**
 * Has public fields in place of the real account's getId, getIdToken and getDisplayName.
 */
public class GoogleSignInAccount {
    public final String id;
    public final String idToken;
    public final String displayName;

    GoogleSignInAccount(String id, String idToken, String displayName) {
        this.id = id;
        this.idToken = idToken;
        this.displayName = displayName;
    }
}
