// Stand-in for the Helpshift customer-support SDK (com.helpshift): keeps in memory the install,
// the screens shown and the breadcrumbs, for tests to read.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Helpshift {
    public static String platformId, domain;
    // Each screen asked for: "FAQs", "FAQSection <id>", "SingleFAQ <id>" or "Conversation"
    public static final List<String> shownScreens = new ArrayList<>();
    public static final List<String> breadCrumbs = new ArrayList<>();
    // The support server's count of the user's unread replies
    public static int unreadMessageCount;
    private static HelpshiftEventsListener eventsListener;

    public static void install(Application application, String platformId, String domain,
                               Map<String, Object> config) throws UnsupportedOSVersionException {
        if (Build.VERSION.SDK_INT < 21) {
            throw new UnsupportedOSVersionException("Android " + Build.VERSION.SDK_INT + " is not supported");
        }
        Helpshift.platformId = platformId;
        Helpshift.domain = domain;
    }

    /**
     * Ignores the language; the real SDK shows its screens in it.
     */
    public static void setLanguage(String lang) {
    }

    public static void leaveBreadCrumb(String breadCrumb) {
        breadCrumbs.add(breadCrumb);
    }

    public static void clearBreadCrumbs() {
        breadCrumbs.clear();
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        shownScreens.add("FAQs");
    }

    public static void showFAQSection(Activity activity, String sectionPublishId, Map<String, Object> config) {
        shownScreens.add("FAQSection " + sectionPublishId);
    }

    public static void showSingleFAQ(Activity activity, String faqPublishId, Map<String, Object> config) {
        shownScreens.add("SingleFAQ " + faqPublishId);
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        shownScreens.add("Conversation");
    }

    public static void setHelpshiftEventsListener(HelpshiftEventsListener listener) {
        eventsListener = listener;
    }

    /** Tells the listener the unread count; fromCache when not fetched from the server. */
    public static void requestUnreadMessageCount(boolean shouldFetchFromServer) {
        // Answers at once on the caller's thread; the real SDK answers later when it fetches from
        // the server.
        if (eventsListener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("count", unreadMessageCount);
            data.put("fromCache", !shouldFetchFromServer);
            eventsListener.onEventOccurred("receivedUnreadMessageCount", data);
        }
    }

    /**
     * Does nothing here; the real SDK handles the push payload.
     */
    public static void handlePush(Map<String, String> data) {
    }

    /**
     * Ignored here; the real SDK sends the token to the support server.
     */
    public static void registerPushToken(String token) {
    }

    /**
     * Ignored: no user is logged in, unlike in the real SDK.
     */
    public static void login(Map<String, String> userData) {
    }

    public static void logout() {
    }
}
