// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): status codes of a sign-in.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
    public static final int SIGN_IN_CANCELLED = 12501;
}
