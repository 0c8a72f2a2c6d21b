/*
 * Gives each SDK screen one lazily built loading dialog that is closed in onDestroy. A screen
 * finishes with RESULT_OK plus data, RESULT_FIRST_USER plus a msg extra, or RESULT_CANCELED.
 */
package com.torrora.android.sdk.base

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.torrora.android.sdk.dialog.LoadingDialog

/**
 * Base of the SDK's screens: a loading dialog and the result handed back to the caller.
 */
open class BaseActivity : FragmentActivity() {
    private var loadingDialog: LoadingDialog? = null

    fun showLoading(text: String) {
        // The dialog is built once with the first text; texts passed in later calls do not reach
        // it.
        if (loadingDialog == null) {
            // A subclass that implements DismissListener is passed in to hear dismissals; any
            // other subclass passes null.
            loadingDialog = LoadingDialog(this, text, this as? LoadingDialog.DismissListener)
        }
        loadingDialog?.show()
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    fun finishWithOK(data: Intent) {
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    fun finishWithFail(msg: String?) {
        setResult(Activity.RESULT_FIRST_USER, Intent().putExtra("msg", msg))
        finish()
    }

    fun finishWithCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun showLongToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }
}
