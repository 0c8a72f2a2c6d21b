/*
 * stateCode stays 0 until set, and HWLoginActivity.report fills both fields before handing the
 * holder on.
 */
package com.torrora.android.sdk.model

/** A finished sign-in for the game: stateCode 1 signed in, 2 cancelled, 3 failed (with msg). */
class QGUserHolder {
    var stateCode = 0
    var msg: String? = null
}
