package com.branovex.android.player;

/**
 * Immutable value pairing a custom DASH event type with a URL.
 */
public class CustomDashEventListener$CustomEvent {

    private final long id;
    private final CustomDashEventListener$EventType event;
    private final String url;

    CustomDashEventListener$CustomEvent(long id, CustomDashEventListener$EventType event, String url) {
        this.id = id;
        this.event = event;
        this.url = url;
    }

    public CustomDashEventListener$EventType getEvent() {
        return event;
    }

    public String getUrl() {
        return url;
    }
}
