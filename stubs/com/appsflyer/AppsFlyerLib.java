// Stand-in for the AppsFlyer SDK (com.appsflyer): keeps in memory the dev key, whether it started,
// the consent and the events it logged, for tests to read.
package com.appsflyer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AppsFlyerLib {
    private static final String TAG = "AppsFlyerStandIn";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private boolean debugLog;
    private boolean started;
    private AppsFlyerConsent consentData;
    private final List<LoggedEvent> loggedEvents = new ArrayList<>();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    /** Starts only after init with a non-empty dev key. */
    public void start(Context context) {
        if (context == null || TextUtils.isEmpty(devKey)) {
            Log.w(TAG, "not started: context or dev key missing");
            return;
        }
        started = true;
    }

    public void setConsentData(AppsFlyerConsent consent) {
        consentData = consent;
    }

    /** An event is logged only once the SDK has started. */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (!started) {
            Log.w(TAG, "event dropped: not started");
            return;
        }
        loggedEvents.add(new LoggedEvent(eventName, eventValues));
    }

    // For tests: what the SDK holds

    public String getDevKey() {
        return devKey;
    }

    public boolean isDebugLog() {
        return debugLog;
    }

    public boolean isStarted() {
        return started;
    }

    public AppsFlyerConsent getConsentData() {
        return consentData;
    }

    public List<LoggedEvent> getLoggedEvents() {
        return loggedEvents;
    }

    public static final class LoggedEvent {
        public final String name;
        public final Map<String, Object> values;

        LoggedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }
}
