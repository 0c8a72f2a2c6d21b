// Stand-in for the Kochava tracker SDK (com.kochava.tracker): one event, built by chained setters
// and handed to the tracker by send().
package com.kochava.tracker.events;

import com.kochava.tracker.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores every setter's value in a public field, custom values in one map, and send() hands the
 * whole event to the Tracker singleton.
 */
public final class Event {
    public final EventTypeApi eventType;
    public String name, currency, receiptData, receiptSignature, data;
    public Double price;
    public final Map<String, Object> customValues = new HashMap<>();

    private Event(EventTypeApi eventType, String name) {
        this.eventType = eventType;
        this.name = name;
    }

    public static Event buildWithEventType(EventTypeApi eventType) {
        return new Event(eventType, null);
    }

    public static Event buildWithEventName(String eventName) {
        return new Event(null, eventName);
    }

    public Event setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * A repeated key overwrites.
     */
    private Event setCustom(String key, Object value) {
        customValues.put(key, value);
        return this;
    }

    public Event setCustomStringValue(String key, String value) {
        return setCustom(key, value);
    }

    public Event setCustomBoolValue(String key, boolean value) {
        return setCustom(key, value);
    }

    public Event setCustomNumberValue(String key, double value) {
        return setCustom(key, value);
    }

    public Event setPrice(double price) {
        this.price = price;
        return this;
    }

    public Event setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public Event setGooglePlayReceipt(String data, String signature) {
        receiptData = data;
        receiptSignature = signature;
        return this;
    }

    Event setData(String data) {
        this.data = data;
        return this;
    }

    public void send() {
        Tracker.getInstance().send(this);
    }
}
