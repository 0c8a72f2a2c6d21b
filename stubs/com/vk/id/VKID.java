// Stand-in for the VK ID SDK (com.vk.id). Nothing real is shown: authorize() leaves the callback
// pending, and the caller (a test) answers it as the VK screen would.
package com.vk.id;

import android.app.Activity;
import android.content.Context;

public class VKID {
    public interface AuthCallback {
        void onSuccess(AccessToken accessToken);

        void onFail(VKIDAuthFail fail);
    }

    /** The open authorization; a new one replaces it. */
    public static AuthCallback pending;

    public VKID(Context context) {
    }

    public void authorize(Activity activity, AuthCallback callback) {
        pending = callback;
    }
}
