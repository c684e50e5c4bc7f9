/*
 * Models a playback timeline as lists of windows and periods, each period carrying its video,
 * audio and subtitle tracks, DASH descriptors and event streams. Timelines, windows and periods
 * are assembled with nested builders: Window.Builder and Period.Builder produce the parts, and
 * Timeline.Builder collects them in the order they are added. The built objects keep the lists
 * their builders held rather than copies. EMPTY is a shared timeline with no windows or periods.
 */
package com.branovex.android.player.models;

import com.branovex.android.player.DashDescriptor;
import com.google.android.exoplayer2.C;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Timeline {

    /**
     * Backed by immutable empty lists, so it reports zero windows and getPeriod returns null for
     * every index.
     */
    public static final Timeline EMPTY = new Timeline(Collections.emptyList(), Collections.emptyList());

    private final List<Window> windows;
    private final List<Period> periods;

    /**
     * Private so that timelines come only from Builder or from EMPTY.
     */
    private Timeline(List<Window> windows, List<Period> periods) {
        this.windows = windows;
        this.periods = periods;
    }

    /**
     * Returns the {@link Period} at the specified index in the list of periods that are part of the
     * timeline.
     *
     * @param periodIndex The period index.
     * @return The {@link Period} at the specified index. Null if the index does not fall within
     * the range [0, number of periods).
     */
    public Period getPeriod(int periodIndex) {
        // Out-of-range indexes give null instead of an exception; with two periods, indexes 0 and
        // 1 return them, while -1 or 2 return null.
        if (periodIndex < 0 || periodIndex >= periods.size()) {
            return null;
        }

        return periods.get(periodIndex);
    }

    public int getWindowCount() {
        return windows.size();
    }

    public boolean isEmpty() {
        // Emptiness depends only on windows, so a timeline with periods but no windows counts as
        // empty.
        return getWindowCount() == 0;
    }

    public static class Builder {

        /**
         * Each period's or window's index is its position in the order of the add calls.
         */
        private List<Window> windows = new ArrayList<>();
        private List<Period> periods = new ArrayList<>();

        public Builder addPeriod(Period period) {
            periods.add(period);
            return this;
        }

        public Builder addWindow(Window window) {
            windows.add(window);
            return this;
        }

        public Timeline get() {
            // The timeline takes these same list objects, so adding to the builder after get also
            // changes the timeline returned earlier.
            return new Timeline(windows, periods);
        }


    }

    public static class Window {

        private final long durationUs;
        private final boolean dynamic;
        private final long positionInFirstPeriodUs;

        /**
         * Package-private, so code outside this package creates windows through Window.Builder.
         */
        Window(long durationUs, boolean dynamic, long positionInFirstPeriodUs) {
            this.durationUs = durationUs;
            this.dynamic = dynamic;
            this.positionInFirstPeriodUs = positionInFirstPeriodUs;
        }

        public static class Builder {

            /**
             * Unset values stay 0 and false, unlike Period.Builder, which uses C.TIME_UNSET for
             * unknown times.
             */
            private long durationUs;
            private boolean dynamic;
            private long positionInFirstPeriodUs;

            public Builder durationUs(long durationUs) {
                this.durationUs = durationUs;
                return this;
            }

            public Builder dynamic(boolean dynamic) {
                this.dynamic = dynamic;
                return this;
            }

            public Window get() {
                return new Window(durationUs, dynamic, positionInFirstPeriodUs);
            }

            public Builder positionInFirstPeriodUs(long positionInFirstPeriodUs) {
                this.positionInFirstPeriodUs = positionInFirstPeriodUs;
                return this;
            }

        }

    }

    public static class Period {

        private final List<VideoTrack> videoTracks;
        private final List<AudioTrack> audioTracks;
        private final List<SubtitleTrack> subtitleTracks;
        private final List<DashDescriptor> descriptors;
        private final List<EventStream> eventStreams;
        private final Object id;
        private final int windowIndex;
        private final long durationUs;
        private final long positionInWindowUs;

        public Period(List<VideoTrack> videoTracks, List<AudioTrack> audioTracks, List<SubtitleTrack> subtitleTracks, List<DashDescriptor> descriptors,
                      List<EventStream> eventStreams, Object id, int windowIndex, long durationUs, long positionInWindowUs) {
            this.videoTracks = videoTracks;
            this.audioTracks = audioTracks;
            this.subtitleTracks = subtitleTracks;
            this.descriptors = descriptors;
            this.eventStreams = eventStreams;
            this.id = id;
            this.windowIndex = windowIndex;
            this.durationUs = durationUs;
            this.positionInWindowUs = positionInWindowUs;
        }

        public static class Builder {

            private List<VideoTrack> videoTracks = new ArrayList<>();
            private List<AudioTrack> audioTracks = new ArrayList<>();
            private List<SubtitleTrack> subtitleTracks = new ArrayList<>();
            private List<DashDescriptor> descriptors = new ArrayList<>();
            private List<EventStream> eventStreams = new ArrayList<>();
            private Object id;
            /**
             * -1 and C.TIME_UNSET mark values that were never provided, so readers can tell them
             * apart from a real index 0 or a zero duration.
             */
            private int windowIndex = -1;
            private long durationUs = C.TIME_UNSET;
            private long positionInWindowUs = C.TIME_UNSET;

            public Builder addAudioTrack(AudioTrack track) {
                this.audioTracks.add(track);
                return this;
            }

            /**
             * Descriptors and event streams are appended after any already present, so repeated
             * calls accumulate rather than replace.
             */
            public Builder addDescriptors(Collection<? extends DashDescriptor> descriptors) {
                this.descriptors.addAll(descriptors);
                return this;
            }

            public Builder addEventStreams(Collection<? extends EventStream> eventStreams) {
                this.eventStreams.addAll(eventStreams);
                return this;
            }

            public Builder addSubtitleTrack(SubtitleTrack track) {
                this.subtitleTracks.add(track);
                return this;
            }

            public Builder addVideoTrack(VideoTrack track) {
                this.videoTracks.add(track);
                return this;
            }

            public Builder durationUs(long durationUs) {
                this.durationUs = durationUs;
                return this;
            }

            public Period get() {
                // As with Timeline.Builder, the period receives the builder's lists directly
                // rather than copies.
                return new Period(videoTracks, audioTracks, subtitleTracks, descriptors, eventStreams, id, windowIndex, durationUs, positionInWindowUs);
            }

            public Builder id(Object id) {
                this.id = id;
                return this;
            }

            public Builder positionInWindowUs(long positionInWindowUs) {
                this.positionInWindowUs = positionInWindowUs;
                return this;
            }

            public Builder windowIndex(int windowIndex) {
                this.windowIndex = windowIndex;
                return this;
            }

        }

    }

}
