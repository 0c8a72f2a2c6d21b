// Stand-in for the Kochava tracker SDK (com.kochava.tracker): starts only with a non-empty app
// GUID and keeps in memory the identity links and the events it sent, for tests to read.
package com.kochava.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.kochava.tracker.events.Event;
import com.kochava.tracker.log.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    // null until started
    public String appGuid;
    public final Map<String, Object> identityLinks = new HashMap<>();
    public final List<Event> sentEvents = new ArrayList<>();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the level; the real tracker sets its log output with it.
     */
    public void setLogLevel(LogLevel level) {
    }

    public void startWithAppGuid(Context context, String appGuid) {
        if (context != null && !TextUtils.isEmpty(appGuid)) {
            this.appGuid = appGuid;
        }
    }

    public void registerIdentityLink(String name, Object value) {
        identityLinks.put(name, value);
    }

    /** Called by Event.send(): an event is sent only once the tracker has started. */
    public void send(Event event) {
        if (appGuid != null) {
            // Kept in memory only; the real tracker sends events to Kochava's servers.
            sentEvents.add(event);
        }
    }
}
