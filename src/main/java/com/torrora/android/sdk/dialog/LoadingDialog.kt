/*
 * Builds its view in code: a progress bar, then a text view only when the text is not empty.
 */
package com.torrora.android.sdk.dialog

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A spinner with an optional text; cancelling it (Back) asks the listener to close the screen.
 */
class LoadingDialog(context: Context, text: String, listener: DismissListener?) : Dialog(context) {

    interface DismissListener {
        fun onDismissRequested()
    }

    init {
        val layout = LinearLayout(context)
        layout.addView(ProgressBar(context))
        if (text.isNotEmpty()) layout.addView(TextView(context).apply { this.text = text })
        setContentView(layout)
        setCanceledOnTouchOutside(false)
        // The cancel listener fires on Back, since touches outside are turned off above. It does
        // not fire when dismiss() is called, so closing the dialog from code never asks to close
        // the screen.
        setOnCancelListener { listener?.onDismissRequested() }
    }
}
