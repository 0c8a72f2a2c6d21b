/*
 * Receives the outcome of a third-party sign-in started by CheckThirdLoginBindActivity. In every
 * case it hides loading, closes that activity and reports to CheckListenerHolder's
 * checkLoginListener.
 */
package com.torrora.android.sdk.activity

import com.torrora.android.sdk.thirdlogin.ThirdLoginCallback
import com.torrora.android.sdk.config.AgreementConfig
import com.torrora.android.sdk.config.CheckListenerHolder

class BindResultListener(val activity: CheckThirdLoginBindActivity) : ThirdLoginCallback() {
    override fun onLoginSuccess(
        uid: String?,
        accessToken: String?,
        refreshToken: String?,
        nick: String?,
        type: String?
    ) {
        super.onLoginSuccess(uid, accessToken, refreshToken, nick, type)
        activity.dismissLoading()
        activity.finish()
        val bindInfo = AgreementConfig.userData?.bindInfo
        // The type code selects the matching bind record from the current user's bindInfo; an
        // unknown type, or no userData, gives null.
        val thirdInfo = when (type) {
            "6" -> bindInfo?.bindFB
            "8" -> bindInfo?.bindGoogle
            "10" -> bindInfo?.bindTwitter
            "11" -> bindInfo?.bindLine
            "13" -> bindInfo?.bindEmail
            "17" -> bindInfo?.bindPlay
            else -> null
        }
        // It is the same account only when a record exists, is bound and its buid equals the
        // returned uid. Example: type "8" with bindGoogle bound to uid "42" calls onSameAccount
        // for uid "42" and onAnotherAccount for uid "43".
        if (thirdInfo == null || !thirdInfo.isBind || thirdInfo.buid != uid) {
            CheckListenerHolder.provider.checkLoginListener?.onAnotherAccount()
        } else {
            CheckListenerHolder.provider.checkLoginListener?.onSameAccount()
        }
    }

    override fun onLoginError(error: String) {
        super.onLoginError(error)
        //关闭loading框
        activity.dismissLoading()
        activity.finish()
        // The listener is optional; with none registered, the error goes nowhere after the
        // activity closes.
        CheckListenerHolder.provider.checkLoginListener?.onError(error)
    }

    override fun onLoginCancel() {
        super.onLoginCancel()
        //取消第三方登录操作，关闭loading框
        activity.dismissLoading()
        activity.finish()
        CheckListenerHolder.provider.checkLoginListener?.onCancel()
    }
}
