/*
 * Holds the two sign-in flags that QGSdk keeps in one shared instance, reached through
 * QGSdk.getConfig; both start false, so the sign-in screen and automatic sign-in stay on unless
 * the game turns them off.
 */
package com.torrora.android.sdk;

/**
 * Sign-in options the game sets before calling login.
 */
public class QGConfig {
    private boolean noLoginView;
    private boolean noAutoLogin;

    /** true: sign-in results go straight back to the game instead of the SDK sign-in screen. */
    public boolean isNoLoginView() {
        return noLoginView;
    }

    public void setNoLoginView(boolean noLoginView) {
        this.noLoginView = noLoginView;
    }

    /** true: the stored user's token is never used to sign in again. */
    public boolean noAutoLogin() {
        return noAutoLogin;
    }

    public void setNoAutoLogin(boolean noAutoLogin) {
        this.noAutoLogin = noAutoLogin;
    }
}
