package com.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseActivity;
import com.torrora.android.sdk.thirdlogin.Iu4e28L;
import com.torrora.android.sdk.thirdlogin.u3007O;
import com.tiktok.open.sdk.auth.AuthApi;

public class TikTokLoginHelper extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TikTokLoginHelper.class);
        activity.startActivityForResult(intent,20240118);
    }

    private final u3007O authHelper = new u3007O(new Iu4e28L() {

        @Override
        public void IL1Iii() {

        }

        @Override
        public void IL1Iii(String message) {

        }

        @Override
        public void IL1Iii(String openID, String unionOpenId, String accessToken, String refreshToken, String clientKey) {
            finishWithOK(new Intent().putExtra("Access_Token",accessToken).putExtra("Code_Verifier",refreshToken));
        }

        @Override
        public void ILil() {

        }

        @Override
        public void ILil(String message) {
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
        authHelper.IL1Iii(authApi,this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        authHelper.IL1Iii(authApi,intent);
    }
}
