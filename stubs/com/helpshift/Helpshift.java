// Stand-in for the Helpshift customer-support SDK (com.helpshift): keeps in memory the install,
// the screens shown, breadcrumbs, language, user and push state for tests to read.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Helpshift {
    /** Event sent to the listener by requestUnreadMessageCount; data: "count", "fromCache". */
    public static final String RECEIVED_UNREAD_MESSAGE_COUNT = "receivedUnreadMessageCount";
    private static final int MIN_SDK = 21;

    private static boolean installed;
    private static String platformId;
    private static String domain;
    private static Map<String, Object> installConfig;
    private static String language;
    private static final List<String> breadCrumbs = new ArrayList<>();
    private static final List<Screen> shownScreens = new ArrayList<>();
    private static HelpshiftEventsListener eventsListener;
    private static Map<String, String> user;
    private static String pushToken;
    // Helpshift pushes received since the conversation was last shown
    private static int unreadMessageCount;

    private Helpshift() {
    }

    public static void install(Application application, String platformId, String domain,
                               Map<String, Object> config) throws UnsupportedOSVersionException {
        if (Build.VERSION.SDK_INT < MIN_SDK) {
            throw new UnsupportedOSVersionException("Android " + Build.VERSION.SDK_INT + " is not supported");
        }
        Helpshift.platformId = platformId;
        Helpshift.domain = domain;
        installConfig = config;
        installed = true;
    }

    public static void setLanguage(String lang) {
        language = lang;
    }

    public static void leaveBreadCrumb(String breadCrumb) {
        breadCrumbs.add(breadCrumb);
    }

    public static void clearBreadCrumbs() {
        breadCrumbs.clear();
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        shownScreens.add(new Screen("FAQs", null, config));
    }

    public static void showFAQSection(Activity activity, String sectionPublishId, Map<String, Object> config) {
        shownScreens.add(new Screen("FAQSection", sectionPublishId, config));
    }

    public static void showSingleFAQ(Activity activity, String faqPublishId, Map<String, Object> config) {
        shownScreens.add(new Screen("SingleFAQ", faqPublishId, config));
    }

    /** Showing the conversation reads its messages. */
    public static void showConversation(Activity activity, Map<String, Object> config) {
        shownScreens.add(new Screen("Conversation", null, config));
        unreadMessageCount = 0;
    }

    public static void setHelpshiftEventsListener(HelpshiftEventsListener listener) {
        eventsListener = listener;
    }

    /** Tells the listener the unread count; fromCache when not fetched from the server. */
    public static void requestUnreadMessageCount(boolean shouldFetchFromServer) {
        if (eventsListener == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("count", unreadMessageCount);
        data.put("fromCache", !shouldFetchFromServer);
        eventsListener.onEventOccurred(RECEIVED_UNREAD_MESSAGE_COUNT, data);
    }

    /** A push whose "origin" is "helpshift" is a new reply: it counts as unread. */
    public static void handlePush(Map<String, String> data) {
        if (data != null && "helpshift".equals(data.get("origin"))) {
            unreadMessageCount++;
        }
    }

    public static void registerPushToken(String token) {
        pushToken = token;
    }

    public static void login(Map<String, String> userData) {
        user = userData;
    }

    public static void logout() {
        user = null;
    }

    // For tests: what the SDK holds

    public static boolean isInstalled() {
        return installed;
    }

    public static String getPlatformId() {
        return platformId;
    }

    public static String getDomain() {
        return domain;
    }

    public static Map<String, Object> getInstallConfig() {
        return installConfig;
    }

    public static String getLanguage() {
        return language;
    }

    public static List<String> getBreadCrumbs() {
        return breadCrumbs;
    }

    public static List<Screen> getShownScreens() {
        return shownScreens;
    }

    public static Map<String, String> getUser() {
        return user;
    }

    public static String getPushToken() {
        return pushToken;
    }

    /** A screen that was asked for: kind is FAQs, FAQSection, SingleFAQ or Conversation. */
    public static final class Screen {
        public final String kind;
        public final String publishId;
        public final Map<String, Object> config;

        Screen(String kind, String publishId, Map<String, Object> config) {
            this.kind = kind;
            this.publishId = publishId;
            this.config = config;
        }
    }
}
