/*
 * Converts an ExoPlayer timeline into the player's own Timeline model and keeps both side by side.
 * reset and onExoTimelineChanged both go through updateTimeline, which is the one place that
 * replaces the pair. updateTimeline reconverts only when the incoming timeline is not equal to the
 * stored one. Conversion copies every window, then every period. For a period whose window
 * manifest is a DashManifest, it also builds audio, video and subtitle tracks from the adaptation
 * sets, attaches descriptors and copies event streams. getDefaultPosition returns C.TIME_UNSET for
 * any timeline.
 */
package com.branovex.android.player;

import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.EventStream;
import com.branovex.android.player.models.MutableVideoTrack;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultPositionProvider;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

import java.util.ArrayList;
import java.util.List;

class TimelineManager implements DefaultPositionProvider {

    /**
     * Package-visible reusable Window; Timeline.getWindow fills a passed Window in place, so one
     * instance can serve repeated lookups without allocating.
     */
    final Timeline.Window scratchWindow = new Timeline.Window();

    private final ConfigProvider configProvider;
    /**
     * Cleared to null by every reset.
     */
    private Long providedInitialPosition;

    /**
     * Kept paired with exoTimeline: both are assigned only in updateTimeline, and this one holds
     * the converted form of that one, or EMPTY when it is EMPTY.
     */
    com.branovex.android.player.models.Timeline prestoTimeline;
    Timeline exoTimeline;

    /**
     * Calls reset first so both timelines start as EMPTY instead of null, and no conversion runs
     * until a real timeline arrives.
     */
    TimelineManager(InitialPositionProvider exoInitialPositionProvider, ConfigProvider configProvider) {
        this.configProvider = configProvider;
        reset();
        setPositionProviderDelegate(exoInitialPositionProvider);
    }

    /**
     * Copies each DASH event stream of the period into the model EventStream, in manifest order; a
     * period with no event streams yields an empty list.
     */
    private static List<com.branovex.android.player.models.EventStream> getEventStreams(Period period) {
        List<com.branovex.android.player.models.EventStream> r = new ArrayList<>(period.eventStreams.size());
        for (com.google.android.exoplayer2.source.dash.manifest.EventStream eventStream : period.eventStreams) {
            EventStream.Builder builder = new EventStream.Builder(eventStream.schemeIdUri, eventStream.value);
            builder.timescale(eventStream.timescale);

            // Convert times
            List<Long> times = new ArrayList<>(eventStream.presentationTimesUs.length);
            // The builder takes a List<Long>, so each primitive long is boxed one by one.
            for (int i = 0; i < eventStream.presentationTimesUs.length; i++) {
                times.add(eventStream.presentationTimesUs[i]);
            }
            builder.addPresentationTimesUs(times);

            // Convert events
            List<com.branovex.android.player.models.EventMessage> events = new ArrayList<>(eventStream.events.length);
            // Events are appended in array order, the same order as presentationTimesUs, so index
            // i in both lists still refers to the same event.
            for (EventMessage eventMessage : eventStream.events) {
                com.branovex.android.player.models.EventMessage.Builder eventBuilder = new com.branovex.android.player.models.EventMessage.Builder();
                eventBuilder.durationMs(eventMessage.durationMs);
                eventBuilder.id(eventMessage.id);
                eventBuilder.schemeIdUri(eventMessage.schemeIdUri);
                eventBuilder.value(eventMessage.value);
                eventBuilder.messageData(eventMessage.messageData);
                events.add(eventBuilder.get());
            }
            builder.addEvents(events);

            r.add(builder.get());
        }
        return r;
    }

    /**
     * Returns the shared EMPTY model for null or empty input. Otherwise it fills one scratch
     * Window and one scratch Period in place per index, copying all windows first and then all
     * periods. Each period also loads its owning window, because the manifest is read from the
     * window.
     */
    static com.branovex.android.player.models.Timeline toPrestoTimeline(Timeline exoTimeline) {
        if (exoTimeline == null || exoTimeline.isEmpty()) {
            return com.branovex.android.player.models.Timeline.EMPTY;
        }
        final Timeline.Window exoWindow = new Timeline.Window();
        final Timeline.Period exoPeriod = new Timeline.Period();
        com.branovex.android.player.models.Timeline.Builder builder = new com.branovex.android.player.models.Timeline.Builder();
        for (int i = 0; i < exoTimeline.getWindowCount(); i++) {
            exoTimeline.getWindow(i, exoWindow);
            builder.addWindow(new com.branovex.android.player.models.Timeline.Window.Builder()
                    .durationUs(exoWindow.durationUs)
                    .dynamic(exoWindow.isDynamic)
                    .positionInFirstPeriodUs(exoWindow.positionInFirstPeriodUs).get());
        }

        long windowOffsetUs = C.TIME_UNSET;

        for (int i = 0; i < exoTimeline.getPeriodCount(); i++) {
            // Passing true asks ExoPlayer to set the period id and uid; the id is copied into the
            // model at the end of the loop.
            exoTimeline.getPeriod(i, exoPeriod, true);
            com.branovex.android.player.models.Timeline.Period.Builder periodBuilder = new com.branovex.android.player.models.Timeline.Period.Builder();

            exoTimeline.getWindow(exoPeriod.windowIndex, exoWindow);

            if (exoWindow.manifest instanceof DashManifest) {
                DashManifest dashManifest = (DashManifest) exoWindow.manifest;

                // Turns the global period index into an index into this manifest's period list;
                // e.g. a window whose firstPeriodIndex is 3 maps global period 5 to manifest
                // period 2.
                int periodIndex = i - exoWindow.firstPeriodIndex;
                Period exoDashPeriod = dashManifest.getPeriod(periodIndex);

                // Position of the first DASH period in its window
                if (windowOffsetUs == C.TIME_UNSET) {
                    windowOffsetUs = exoPeriod.getPositionInWindowUs();
                }

                // Only DASH periods get a position in window; other periods carry just id, window
                // index and duration.
                periodBuilder.positionInWindowUs(exoPeriod.getPositionInWindowUs());

                List<VideoTrack> videoTracks = new ArrayList<VideoTrack>();
                List<AudioTrack> audioTracks = new ArrayList<AudioTrack>();
                List<SubtitleTrack> subtitleTracks = new ArrayList<SubtitleTrack>();
                // Convert tracks
                for (int groupIndex = 0, count = exoDashPeriod.adaptationSets.size(); groupIndex < count; groupIndex++) {
                    AdaptationSet adaptationSet = exoDashPeriod.adaptationSets.get(groupIndex);
                    // Adaptation sets whose type matches none of the cases are skipped. Each track
                    // records groupIndex (its position in adaptationSets) and, for audio and text,
                    // trackIndex (its position in representations).
                    switch (adaptationSet.type) {
                        case C.TRACK_TYPE_AUDIO:
                            for (int trackIndex = 0, countAudio = adaptationSet.representations.size(); trackIndex < countAudio; trackIndex++) {
                                Representation representation = adaptationSet.representations.get(trackIndex);
                                AudioTrack track = new AudioTrack(dashManifest.getPeriodDurationUs(periodIndex), representation.format);
                                track.setOriginalGroupIndex(groupIndex);
                                track.setOriginalTrackIndex(trackIndex);
                                audioTracks.add(track);
                            }
                            break;

                        case C.TRACK_TYPE_VIDEO:
                            // Video differs from audio and text: a whole adaptation set becomes
                            // one track, and each representation becomes a quality of it. For
                            // example, a set with 3 representations yields one VideoTrack with
                            // qualities at track indexes 0, 1 and 2, all sharing the same group
                            // index.
                            MutableVideoTrack videoTrack = new MutableVideoTrack(dashManifest.getPeriodDurationUs(periodIndex));
                            videoTrack.setOriginalGroupIndex(groupIndex);

                            for (int trackIndex = 0, countVideo = adaptationSet.representations.size(); trackIndex < countVideo; trackIndex++) {
                                Representation representation = adaptationSet.representations.get(trackIndex);
                                VideoTrackQuality quality = new VideoTrackQuality(representation.format);
                                quality.setOriginalGroupIndex(groupIndex);
                                quality.setOriginalTrackIndex(trackIndex);
                                videoTrack.addQuality(quality);

                            }
                            videoTracks.add(videoTrack);
                            break;
                        case C.TRACK_TYPE_TEXT:
                            for (int trackIndex = 0, countTextTracks = adaptationSet.representations.size(); trackIndex < countTextTracks; trackIndex++) {
                                Representation representation = adaptationSet.representations.get(trackIndex);
                                SubtitleTrack track = new SubtitleTrack(representation.format);
                                track.setOriginalGroupIndex(groupIndex);
                                track.setOriginalTrackIndex(trackIndex);
                                subtitleTracks.add(track);
                            }
                            break;
                    }
                }
                // Attach the period's descriptors to the tracks
                ExtendedTrackSelector.setTrackDescriptors(exoDashPeriod, videoTracks);
                ExtendedTrackSelector.setTrackDescriptors(exoDashPeriod, audioTracks);
                ExtendedTrackSelector.setTrackDescriptors(exoDashPeriod, subtitleTracks);
                // Tracks reach the builder only after descriptors are attached. Within each type
                // they keep adaptation-set order, then representation order.
                for (AudioTrack track : audioTracks) {
                    periodBuilder.addAudioTrack(track);
                }
                for (VideoTrack track : videoTracks) {
                    periodBuilder.addVideoTrack(track);
                }
                for (SubtitleTrack subtitleTrack : subtitleTracks) {
                    periodBuilder.addSubtitleTrack(subtitleTrack);
                }

                // Convert period descriptors
                periodBuilder.addDescriptors(ExtendedTrackSelector.getPeriodDescriptors(exoDashPeriod));

                // Convert event streams
                periodBuilder.addEventStreams(getEventStreams(exoDashPeriod));
            }

            // Every period, DASH or not, is added, so the model has as many periods as
            // exoTimeline.getPeriodCount().
            builder.addPeriod(
                    periodBuilder
                            .id(exoPeriod.id)
                            .windowIndex(exoPeriod.windowIndex)
                            .durationUs(exoPeriod.durationUs)
                            .get());
        }

        return builder.get();
    }

    /**
     * Returns the manager to its starting state: no provided position and both timelines EMPTY.
     */
    void reset() {
        providedInitialPosition = null;
        updateTimeline(null);
    }

    /**
     * A null argument resets both fields to EMPTY. A timeline equal to the stored one is ignored,
     * so the earlier conversion is kept. prestoTimeline is assigned before exoTimeline, so if
     * conversion throws, the old exoTimeline stays and the next call with the same timeline
     * retries.
     */
    void updateTimeline(Timeline timeline) {
        // Store Exo timeline
        if (timeline == null) {
            this.exoTimeline = Timeline.EMPTY;
            this.prestoTimeline = com.branovex.android.player.models.Timeline.EMPTY;
        } else if (!timeline.equals(exoTimeline)) {
            this.prestoTimeline = toPrestoTimeline(timeline);
            this.exoTimeline = timeline;
        }

    }

    @Override
    public long getDefaultPosition(Timeline timeline) {
        return C.TIME_UNSET;
    }

    com.branovex.android.player.models.Timeline getPrestoTimeline() {
        return prestoTimeline;
    }

    InitialPositionProvider getProvider() {
        return null;
    }

    /**
     * Same path as updateTimeline, including the equality short-circuit and the reset on null.
     */
    void onExoTimelineChanged(Timeline timeline) {
        updateTimeline(timeline);
    }

    void setPositionProviderDelegate(InitialPositionProvider provider) {
    }

    public interface ConfigProvider {

    }

}
