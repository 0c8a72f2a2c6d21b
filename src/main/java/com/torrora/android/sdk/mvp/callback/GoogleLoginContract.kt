/*
 * Only fixes the type. Auto sign-in and regular sign-in both come from ThirdLoginContract.
 */
package com.torrora.android.sdk.mvp.callback

/** Google sign-in (type "8") with the SDK server. */
class GoogleLoginContract(view: GoogleLoginView) : ThirdLoginContract("8", view) {
    interface GoogleLoginView : LoginView
}
