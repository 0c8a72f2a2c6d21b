// Stand-in for the AIHelp customer-support SDK (net.aihelp): keeps in memory what the app gave it
// (keys, shown entrance, user) for tests to read.
package net.aihelp.init;

import android.content.Context;
import android.text.TextUtils;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnAIHelpSessionOpenCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public final class AIHelpSupport {
    public static String appKey, domain, appId;
    public static ApiConfig shown;
    public static UserConfig user;
    // The support server's count of the user's unread replies
    public static int unreadMessageCount;
    // null until init has run
    private static Boolean initResult;
    private static OnAIHelpInitializedCallback initializedCallback;
    private static OnAIHelpSessionOpenCallback sessionOpenCallback;
    private static boolean showing;

    /** Succeeds only when appKey, domain and appId are all non-empty. */
    public static void init(Context context, String appKey, String domain, String appId) {
        AIHelpSupport.appKey = appKey;
        AIHelpSupport.domain = domain;
        AIHelpSupport.appId = appId;
        initResult = context != null && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(appId);
        setOnAIHelpInitializedCallback(initializedCallback);
    }

    /** A callback set after init hears the outcome at once. */
    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
        if (callback != null && initResult != null) {
            callback.onAIHelpInitialized(initResult, initResult ? "init success" : "missing appKey, domain or appId");
        }
    }

    /**
     * Returns fixed text, where the real SDK returns its version.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }

    public static void show(String entranceId) {
        show(new ApiConfig.Builder().setEntranceId(entranceId).build());
    }

    public static void show(ApiConfig config) {
        // Only records the config and fires the open callback; no support screen opens as in the
        // real SDK.
        if (initResult == Boolean.TRUE) {
            shown = config;
            showing = true;
            if (sessionOpenCallback != null) {
                sessionOpenCallback.onAIHelpSessionOpened();
            }
        }
    }

    public static void close() {
        showing = false;
    }

    public static boolean isAIHelpShowing() {
        return showing;
    }

    /**
     * Does nothing; the real SDK registers the token for push.
     */
    public static void setPushTokenAndPlatform(String token, PushPlatform platform) {
    }

    public static void updateUserInfo(UserConfig config) {
        user = config;
    }

    public static void resetUserInfo() {
        user = null;
    }

    public static void setOnAIHelpSessionOpenCallback(OnAIHelpSessionOpenCallback callback) {
        sessionOpenCallback = callback;
    }

    public static void fetchUnreadMessageCount(OnMessageCountArrivedCallback callback) {
        if (initResult == Boolean.TRUE) {
            callback.onMessageCountArrived(unreadMessageCount);
        }
    }

    public static void enableLogging(boolean enable) {
    }

    public static void setUploadLogPath(String path) {
    }

    /**
     * Ignored, unlike the real SDK, which switches the support UI's language.
     */
    public static void updateSDKLanguage(String sdkLanguage) {
    }
}
