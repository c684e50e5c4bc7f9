package com.branovex.android.player;

/**
 * Hears of the custom events (resume, pause, rewind, close) that a DASH stream announces in its
 * event messages.
 */
public interface CustomDashEventListener {

    /**
     * A custom event became due.
     */
    void onCustomDashEvent(CustomEvent event);

/**
 * Immutable value pairing a custom DASH event type with a URL.
 */
class CustomEvent {

    private final long id;
    private final EventType event;
    private final String url;

    CustomEvent(long id, EventType event, String url) {
        this.id = id;
        this.event = event;
        this.url = url;
    }

    public EventType getEvent() {
        return event;
    }

    public String getUrl() {
        return url;
    }
}

/**
 * Kinds of event a CustomEvent can carry.
 */
enum EventType {
    Resume, Pause, Rewind, Close
}
}
