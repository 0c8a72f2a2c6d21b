/*
 * Keeps a step counter for the life of the process. Each proceed adds one and logs the new total;
 * for example, the third call logs "proceed 3".
 */
package com.torrora.android.sdk.login

import android.util.Log

/**
 * Steps of the agreement on the way to sign-in (shown, or a title without a URL tapped); only
 * counted and logged.
 */
object LoginFlow {
    private var steps = 0

    fun proceed() {
        steps++
        Log.d("QGLoginFlow", "proceed $steps")
    }
}
