// Stand-in for the Helpshift SDK (com.helpshift): hears the SDK's events.
package com.helpshift;

import java.util.Map;

public interface HelpshiftEventsListener {
    void onEventOccurred(String eventName, Map<String, Object> data);
}
