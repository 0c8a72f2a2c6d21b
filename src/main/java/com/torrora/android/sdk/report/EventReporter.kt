/*
 * Only logs, under one tag: success at debug level, and failure at warning level with its message.
 */
package com.torrora.android.sdk.report

import android.util.Log

/** Reports how the SDK server's requests end. */
object EventReporter {
    private const val TAG = "QGEventReporter"

    fun reportSuccess() {
        Log.d(TAG, "request success")
    }

    fun reportFailure(msg: String) {
        Log.w(TAG, "request failure: $msg")
    }
}
