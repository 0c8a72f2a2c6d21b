/*
 * Runs a third-party sign-in only to check account binding. onCreate shows loading and starts the
 * helper chosen by the "type" extra. The result comes back through onActivityResult into
 * BindResultListener, which finishes this activity. Only "6" and "8" start a sign-in; any other
 * type finishes at once.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.thirdlogin.FacebookLoginHelper
import com.torrora.android.sdk.thirdlogin.GoogleSignInHelper

class CheckThirdLoginBindActivity : BaseActivity() {
    /**
     * Created on first use in onCreate; it holds this activity so the callback can dismiss loading
     * and finish it.
     */
    private val bindListener by lazy { BindResultListener(this) }
    private val bindFb = FacebookLoginHelper()
    private val bindGoogle = GoogleSignInHelper()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dismissLoading()
        // Every result goes to both helpers without filtering on requestCode, and loading is
        // hidden first.
        bindFb.onActivityResult(requestCode, resultCode, data)
        bindGoogle.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        when (intent.getStringExtra("type")) {
            "6" -> {
                bindFb.bind(bindListener)
                bindFb.signIn(this)
            }
            "8" -> {
                // Google is bound to the listener and initialised before signIn is called, while
                // Facebook starts without an init call.
                bindGoogle.bind(this, bindListener)
                bindGoogle.init()
                bindGoogle.signIn(this)
            }
            else -> finish()
        }
    }

    companion object ThirdLoginBindLauncher {
        /**
         * 启动
         *
         * @param activity activity
         */
        fun start(activity: Activity, type: String) {
            // The type string is read back in onCreate as the "type" extra.
            val intent = Intent(activity, CheckThirdLoginBindActivity::class.java).apply {
                putExtra("type", type)
            }
            activity.startActivity(intent)
        }
    }
}
