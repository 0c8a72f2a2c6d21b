/*
 * Runs VK ID authorization as soon as this activity is created and hands the outcome back to the
 * activity that launched it. Launcher.start opens it for a result with request code
 * HWLoginActivity.RC_VK. onCreate shows the layout and a loading state, then calls
 * startVkAuthorize. The VK callback ends the activity through finishWithCancel, finishWithFail
 * with the failure description, or finishWithOK with an Intent carrying the user id and token.
 */
package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.login.HWLoginActivity
import com.vk.id.AccessToken
import com.vk.id.VKID
import com.vk.id.VKIDAuthFail

class VKLoginHelper : BaseActivity() {

    fun startVkAuthorize(context: FragmentActivity) {
        // A new VKID is built on every call, bound to the activity that is passed in.
        val vkid = VKID(context)
        vkid.authorize(context, object : VKID.AuthCallback {
            override fun onFail(fail: VKIDAuthFail) {
                // A cancel goes to finishWithCancel without a message; any other failure passes
                // its description to finishWithFail.
                if (fail is VKIDAuthFail.Canceled) {
                    Log.d(TAG, "cancel")
                    finishWithCancel()
                } else {
                    Log.w(TAG, "error " + fail.description)
                    finishWithFail(fail.description)
                }
            }

            override fun onSuccess(accessToken: AccessToken) {
                val userId = accessToken.userID
                val token = accessToken.token
                Log.d(TAG, "onSuccess userid=$userId")
                // The result Intent uses the extra keys "uid" and "token".
                finishWithOK(Intent().apply {
                    putExtra("uid", userId)
                    putExtra("token", token)
                })
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        showLoading("")
        // Authorization starts directly from onCreate, so the screen shows only the loading state
        // until the VK callback finishes the activity.
        startVkAuthorize(this)
    }

    companion object Launcher {
        private const val TAG = "QGVKLogin"
        /**
         * JvmStatic lets Java callers use VKLoginHelper.start(activity) without going through the
         * Launcher companion.
         */
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, VKLoginHelper::class.java),
                HWLoginActivity.RC_VK
            )
        }
    }
}
