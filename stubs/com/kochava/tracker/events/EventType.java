// Stand-in for the Kochava tracker SDK (com.kochava.tracker): the standard event types used.
package com.kochava.tracker.events;

/**
 * Only two of the SDK's many standard types.
 */
public enum EventType implements EventTypeApi {
    PURCHASE,
    REGISTRATION_COMPLETE
}
