// Stand-in for the Facebook Login SDK (com.facebook.login): starts the Facebook sign-in screen for
// a result under REQUEST_CODE (nothing real is shown). Its answer is the result Intent (a test
// sends it): EXTRA_ERROR fails, RESULT_CANCELED cancels, EXTRA_USER_ID + EXTRA_ACCESS_TOKEN signs in.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_ERROR = "error";
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The answer is read from plain extras, while the real manager reads the login result that
        // its own activity put in the Intent.
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            Intent answer = data == null ? new Intent() : data;
            String userId = answer.getStringExtra(EXTRA_USER_ID);
            String token = answer.getStringExtra(EXTRA_ACCESS_TOKEN);
            if (answer.hasExtra(EXTRA_ERROR)) {
                callback.onError(new FacebookException(answer.getStringExtra(EXTRA_ERROR)));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (userId == null || token == null) {
                callback.onError(new FacebookException("no access token"));
            } else {
                callback.onSuccess(new LoginResult(new AccessToken(token, userId)));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Starts an Intent with a custom action and a permissions extra, not the real SDK's own
        // login activity.
        activity.startActivityForResult(new Intent("com.facebook.login.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }
}
