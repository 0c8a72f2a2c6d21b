// Stand-in for the Kochava tracker SDK (com.kochava.tracker): a standard event type.
package com.kochava.tracker.events;

public interface EventTypeApi {
}
