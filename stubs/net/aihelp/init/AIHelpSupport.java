// Stand-in for the AIHelp customer-support SDK (net.aihelp): keeps in memory what the app asked
// of it (init outcome, shown entrance, user, language, push token, ...) for tests to read.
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
    private static final String SDK_VERSION = "stand-in";

    // null until init has run
    private static Boolean initResult;
    private static String initMessage;
    private static String appKey;
    private static String domain;
    private static String appId;
    private static OnAIHelpInitializedCallback initializedCallback;
    private static OnAIHelpSessionOpenCallback sessionOpenCallback;
    private static boolean showing;
    private static ApiConfig shownConfig;
    private static UserConfig userConfig;
    private static String pushToken;
    private static PushPlatform pushPlatform;
    private static boolean logging;
    private static String uploadLogPath;
    private static String language;
    // Stands in for the support server's count of unread replies
    private static int unreadMessageCount;

    private AIHelpSupport() {
    }

    /** Succeeds only when appKey, domain and appId are all non-empty. */
    public static void init(Context context, String appKey, String domain, String appId) {
        AIHelpSupport.appKey = appKey;
        AIHelpSupport.domain = domain;
        AIHelpSupport.appId = appId;
        if (context == null) {
            initResult = false;
            initMessage = "context is null";
        } else if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(domain) || TextUtils.isEmpty(appId)) {
            initResult = false;
            initMessage = "appKey, domain and appId must not be empty";
        } else {
            initResult = true;
            initMessage = "init success";
        }
        if (initializedCallback != null) {
            initializedCallback.onAIHelpInitialized(initResult, initMessage);
        }
    }

    /** A callback set after init hears the outcome at once. */
    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
        if (callback != null && initResult != null) {
            callback.onAIHelpInitialized(initResult, initMessage);
        }
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static void show(String entranceId) {
        show(new ApiConfig.Builder().setEntranceId(entranceId).build());
    }

    public static void show(ApiConfig config) {
        if (!isInitialized()) {
            return;
        }
        shownConfig = config;
        showing = true;
        if (sessionOpenCallback != null) {
            sessionOpenCallback.onAIHelpSessionOpened();
        }
    }

    public static void close() {
        showing = false;
    }

    public static boolean isAIHelpShowing() {
        return showing;
    }

    public static void setPushTokenAndPlatform(String token, PushPlatform platform) {
        pushToken = token;
        pushPlatform = platform;
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    public static void resetUserInfo() {
        userConfig = null;
    }

    public static void setOnAIHelpSessionOpenCallback(OnAIHelpSessionOpenCallback callback) {
        sessionOpenCallback = callback;
    }

    public static void fetchUnreadMessageCount(OnMessageCountArrivedCallback callback) {
        if (callback != null && isInitialized()) {
            callback.onMessageCountArrived(unreadMessageCount);
        }
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void setUploadLogPath(String path) {
        uploadLogPath = path;
    }

    public static void updateSDKLanguage(String sdkLanguage) {
        language = sdkLanguage;
    }

    // For tests: what the app asked of the SDK

    public static boolean isInitialized() {
        return initResult != null && initResult;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getDomain() {
        return domain;
    }

    public static String getAppId() {
        return appId;
    }

    public static ApiConfig getShownConfig() {
        return shownConfig;
    }

    public static UserConfig getUserConfig() {
        return userConfig;
    }

    public static String getPushToken() {
        return pushToken;
    }

    public static PushPlatform getPushPlatform() {
        return pushPlatform;
    }

    public static boolean isLoggingEnabled() {
        return logging;
    }

    public static String getUploadLogPath() {
        return uploadLogPath;
    }

    public static String getLanguage() {
        return language;
    }

    /** The count the support server would report for the user's unread replies. */
    public static void setUnreadMessageCount(int count) {
        unreadMessageCount = count;
    }
}
