// Stand-in for the Kochava tracker SDK (com.kochava.tracker): one event, built by chained setters
// and handed to the tracker by send().
package com.kochava.tracker.events;

import com.kochava.tracker.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Event {
    private final EventTypeApi eventType;
    private String name;
    private final Map<String, Object> customValues = new LinkedHashMap<>();
    private Double price;
    private String currency;
    private String receiptData;
    private String receiptSignature;
    private String data;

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

    public Event setCustomStringValue(String key, String value) {
        customValues.put(key, value);
        return this;
    }

    public Event setCustomBoolValue(String key, boolean value) {
        customValues.put(key, value);
        return this;
    }

    public Event setCustomNumberValue(String key, double value) {
        customValues.put(key, value);
        return this;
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

    // For tests: what the event carries

    public EventTypeApi getEventType() {
        return eventType;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getCustomValues() {
        return customValues;
    }

    public Double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public String getReceiptSignature() {
        return receiptSignature;
    }

    public String getData() {
        return data;
    }
}
