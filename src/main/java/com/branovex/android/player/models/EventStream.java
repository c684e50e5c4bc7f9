/*
 * Groups the events of one scheme and value with a timescale and their presentation times in
 * microseconds. Builder gathers times and events from collections in insertion order, and get
 * hands its lists to the constructor.
 */
package com.branovex.android.player.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class EventStream {

    /**
     * A builder for {@link EventStream} instances.
     */
    public static class Builder {
        /**
         * These lists go to each built stream without copying, so adding to the builder after get
         * also changes streams already built.
         */
        private final List<EventMessage> events;
        private final List<Long> presentationTimesUs;
        private final String schemeIdUri;
        /**
         * Stays 0 unless timescale is called.
         */
        private long timescale;
        private final String value;

        public Builder(final String schemeIdUri, final String value) {
            this.presentationTimesUs = new ArrayList<>();
            this.events = new ArrayList<>();
            this.schemeIdUri = schemeIdUri;
            this.value = value;
        }

        public Builder addEvents(final Collection<? extends EventMessage> values) {
            // Each call appends after earlier additions, keeping call order, and a null collection
            // throws from addAll.
            this.events.addAll(values);
            return this;
        }

        public Builder addPresentationTimesUs(final Collection<Long> values) {
            this.presentationTimesUs.addAll(values);
            return this;
        }

        public EventStream get() {
            return new EventStream(schemeIdUri, value, timescale, presentationTimesUs, events);
        }

        public Builder timescale(final long timescale) {
            this.timescale = timescale;
            return this;
        }

    }

    /**
     * The list of {@link EventMessage events}.
     */
    private final List<EventMessage> events;

    /**
     * The presentation times of the events in microseconds.
     */
    private final List<Long> presentationTimesUs;

    /**
     * The scheme_id_uri of the events.
     */
    private final String schemeIdUri;

    /**
     * The timescale of the events.
     */
    private final long timescale;

    /**
     * The value of the events.
     */
    private final String value;

    public EventStream(final String schemeIdUri, final String value, final long timescale,
            final List<Long> presentationTimesUs,
            final List<EventMessage> events) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.timescale = timescale;
        // The lists are kept by reference, so the stream reflects later changes made by whoever
        // holds them.
        this.presentationTimesUs = presentationTimesUs;
        this.events = events;
    }

}
