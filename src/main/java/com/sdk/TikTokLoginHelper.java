/*
 * Runs a TikTok authorization in its own activity and returns the outcome to the activity that
 * launched it with HWLoginActivity.RC_TIKTOK as the request code. onCreate starts authorization
 * through authHelper, and the redirect back from TikTok arrives in onNewIntent, which hands it to
 * handleRedirect. The callback then closes the activity with success, failure or cancel.
 */
package com.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseActivity;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.thirdlogin.TikTokAuthCallback;
import com.torrora.android.sdk.thirdlogin.TikTokAuthHelper;
import com.tiktok.open.sdk.auth.AuthApi;

public class TikTokLoginHelper extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TikTokLoginHelper.class);
        activity.startActivityForResult(intent, HWLoginActivity.RC_TIKTOK);
    }

    private final TikTokAuthHelper authHelper = new TikTokAuthHelper(new TikTokAuthCallback() {

        @Override
        public void onAuthStarted() {

        }

        @Override
        public void onIntentIgnored(String message) {

        }

        @Override
        public void onAuthSuccess(String openID, String unionOpenId, String accessToken, String refreshToken, String clientKey) {
            // The caller receives only two values: the access token under "Access_Token" and the
            // refreshToken argument under "Code_Verifier"; the open IDs and client key are
            // dropped.
            finishWithOK(new Intent().putExtra("Access_Token",accessToken).putExtra("Code_Verifier",refreshToken));
        }

        @Override
        public void onAnswerReceived() {

        }

        @Override
        public void onAuthFailed(String message) {
            finishWithFail(message);
        }

        @Override
        public void onLoginCancel() {
            finishWithCancel();
        }
    });
    private AuthApi authApi = new AuthApi(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_main);
        authHelper.authorize(authApi,this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The TikTok redirect comes back as a new intent to this running instance, so the redirect
        // must be parsed here rather than in onCreate.
        authHelper.handleRedirect(authApi,intent);
    }
}
