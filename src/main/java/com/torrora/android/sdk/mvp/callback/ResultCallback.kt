/*
 * Passes a JSON request result on to the listener that Presenter.getListener finds for the owner.
 * On success it reports the event, saves a non-empty key, then signals completion. On failure it
 * reports the error message and forwards it.
 */
package com.torrora.android.sdk.mvp.callback

import android.text.TextUtils
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.report.EventReporter
import com.torrora.android.sdk.net.ResultListener
import com.torrora.android.sdk.net.RequestError
import com.torrora.android.sdk.util.SharedPrefsUtil
import org.json.JSONObject

class ResultCallback(private val key: String?, private val owner: Presenter) :
    ResultListener<JSONObject> {
    override fun onSuccess(data: JSONObject) {
        EventReporter.reportSuccess()
        //保存传入的 key
        if (!TextUtils.isEmpty(key)) {
            // TextUtils.isEmpty is also true for null, so key cannot be null here.
            SharedPrefsUtil.save(QGSdk.getInstance().context, key!!)
        }
        // If no listener is found, the result is still reported but nobody is notified.
        val listener = Presenter.getListener(owner)
        listener?.onComplete()
    }

    override fun onFailed(error: RequestError) {
        EventReporter.reportFailure(error.message)
        val listener = Presenter.getListener(owner)
        listener?.onError(error.message)
    }
}
