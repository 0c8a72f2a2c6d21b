// Stand-in for the Kochava tracker SDK (com.kochava.tracker): sends events by name.
package com.kochava.tracker.events;

public final class Events {
    private static final Events INSTANCE = new Events();

    public static Events getInstance() {
        return INSTANCE;
    }

    public void send(String eventName) {
        Event.buildWithEventName(eventName).send();
    }

    /** data is the event's payload as text (usually JSON), kept as it is. */
    public void sendWithString(String eventName, String data) {
        Event.buildWithEventName(eventName).setData(data).send();
    }
}
