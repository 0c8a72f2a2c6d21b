// Stand-in for the VK ID SDK (com.vk.id). Nothing real is shown: authorize() leaves one pending
// authorization, which the caller (a test) ends with completePendingAuth, failPendingAuth or
// cancelPendingAuth; the callback then gets the answer on the main thread.
package com.vk.id;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VKID {
    public interface AuthCallback {
        void onSuccess(AccessToken accessToken);

        void onFail(VKIDAuthFail fail);
    }

    private static AuthCallback pending;

    public VKID(Context context) {
    }

    public void authorize(Activity activity, AuthCallback callback) {
        // A new authorization replaces one still open, as a second sign-in screen would.
        pending = callback;
    }

    public static boolean hasPendingAuth() {
        return pending != null;
    }

    public static void completePendingAuth(String userID, String token) {
        AccessToken accessToken = new AccessToken(userID, token);
        deliver(callback -> callback.onSuccess(accessToken));
    }

    public static void failPendingAuth(String description) {
        deliver(callback -> callback.onFail(new VKIDAuthFail.Failed(description)));
    }

    public static void cancelPendingAuth() {
        deliver(callback -> callback.onFail(new VKIDAuthFail.Canceled("User canceled authorization")));
    }

    private interface Answer {
        void send(AuthCallback callback);
    }

    private static void deliver(Answer answer) {
        AuthCallback callback = pending;
        pending = null;
        if (callback == null) {
            throw new IllegalStateException("no VK authorization is pending");
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            answer.send(callback);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> answer.send(callback));
        }
    }
}
