// Stand-in for the Kochava tracker SDK (com.kochava.tracker): starts only with a non-empty app
// GUID and keeps, in memory, the identity links and the events it sent for tests to read.
package com.kochava.tracker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kochava.tracker.events.Event;
import com.kochava.tracker.log.LogLevel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
    private static final String TAG = "KochavaStandIn";
    private static final Tracker INSTANCE = new Tracker();

    private LogLevel logLevel = LogLevel.INFO;
    private String appGuid;
    private boolean started;
    private final Map<String, Object> identityLinks = new LinkedHashMap<>();
    private final List<Event> sentEvents = new ArrayList<>();

    private Tracker() {
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public void startWithAppGuid(Context context, String appGuid) {
        if (context == null || TextUtils.isEmpty(appGuid)) {
            Log.w(TAG, "not started: context or app GUID missing");
            return;
        }
        this.appGuid = appGuid;
        started = true;
    }

    public void registerIdentityLink(String name, Object value) {
        identityLinks.put(name, value);
    }

    /** Called by Event.send(): an event is sent only once the tracker has started. */
    public void send(Event event) {
        if (!started) {
            Log.w(TAG, "event dropped: tracker not started");
            return;
        }
        sentEvents.add(event);
    }

    // For tests: what the tracker holds

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public String getAppGuid() {
        return appGuid;
    }

    public boolean isStarted() {
        return started;
    }

    public Map<String, Object> getIdentityLinks() {
        return identityLinks;
    }

    public List<Event> getSentEvents() {
        return sentEvents;
    }
}
