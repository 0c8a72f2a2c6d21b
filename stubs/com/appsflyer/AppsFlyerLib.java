// Stand-in for the AppsFlyer SDK (com.appsflyer): keeps in memory the dev key, whether it started,
// the consent and the events it logged, for tests to read.
package com.appsflyer;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public String devKey;
    public boolean started;
    public AppsFlyerConsent consent;
    // The values of the last event logged under each name
    public final Map<String, Map<String, Object>> loggedEvents = new HashMap<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps only the dev key: the listener and the context are ignored, while the real SDK passes
     * conversion data to the listener.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        return this;
    }

    /**
     * Does nothing here; the real SDK turns on its debug logging.
     */
    public void setDebugLog(boolean enabled) {
    }

    /** Starts only after init with a non-empty dev key. */
    public void start(Context context) {
        started = context != null && !TextUtils.isEmpty(devKey);
    }

    public void setConsentData(AppsFlyerConsent consent) {
        this.consent = consent;
    }

    /** An event is logged only once the SDK has started. */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (started) {
            loggedEvents.put(eventName, eventValues);
        }
    }
}
