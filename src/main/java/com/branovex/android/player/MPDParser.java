/*
 * Post-processes a DASH manifest after the library parser has built it, and returns a rebuilt
 * manifest instead of editing the parsed one. For each period the adaptation set list goes through
 * dropUnindexed first when prescan is on, then through mergeVideo when merging is on, and the
 * period is recreated around the result. copyWith builds every changed set. The manifest is then
 * recreated from all the periods, with the update period and start time possibly adjusted.
 */
package com.branovex.android.player;

import com.branovex.utils.Log;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's DASH manifest parser. After the library's parse it
 * <ul>
 * <li>with prescan, drops the representations that have no usable segment index (a segment
 * template without a media URL) and the adaptation sets left empty,</li>
 * <li>merges all video adaptation sets of a period into the first one, so adaptive selection can
 * switch between all video representations ({@code mergeVideoTracks}),</li>
 * <li>overrides the minimum update period of live manifests, and</li>
 * <li>shifts the availability start time by a configured offset.</li>
 * </ul>
 * {@link C#TIME_UNSET} leaves the update period and the start time as the manifest gives them.
 */
class MPDParser extends DashManifestParser {

    private static final String TAG = "MPDParser";

    private final boolean prescan;
    private final boolean mergeVideoTracks;
    /**
     * Ignored for static manifests; for dynamic ones it replaces the parsed minUpdatePeriodMs
     * outright rather than bounding it.
     */
    private final long minManifestUpdatePeriodMs;
    /**
     * Added to the parsed start time, so a negative value moves availability earlier.
     */
    private final long availabilityStartTimeOffsetMs;

    MPDParser(boolean prescan, boolean mergeVideoTracks, long minManifestUpdatePeriodMs, long availabilityStartTimeOffsetMs) {
        this.prescan = prescan;
        this.mergeVideoTracks = mergeVideoTracks;
        this.minManifestUpdatePeriodMs = minManifestUpdatePeriodMs;
        this.availabilityStartTimeOffsetMs = availabilityStartTimeOffsetMs;
    }

    @Override
    protected DashManifest parseMediaPresentationDescription(XmlPullParser xpp, String baseUrl)
            throws XmlPullParserException, IOException {
        DashManifest manifest = super.parseMediaPresentationDescription(xpp, baseUrl);
        // With every option off the library's manifest is returned as is, and periods and sets are
        // not rebuilt.
        if (!prescan && !mergeVideoTracks && minManifestUpdatePeriodMs == C.TIME_UNSET
                && availabilityStartTimeOffsetMs == C.TIME_UNSET) {
            return manifest;
        }

        List<Period> periods = new ArrayList<>(manifest.getPeriodCount());
        for (int i = 0; i < manifest.getPeriodCount(); i++) {
            Period period = manifest.getPeriod(i);
            List<AdaptationSet> adaptationSets = period.adaptationSets;
            if (prescan) {
                adaptationSets = dropUnindexed(adaptationSets);
            }
            if (mergeVideoTracks) {
                adaptationSets = mergeVideo(adaptationSets);
            }
            // Only the adaptation set list changes; the id, start, event streams, asset id and
            // properties are carried over.
            periods.add(new Period(period.id, period.startMs, adaptationSets, period.eventStreams,
                    period.assetIdentifier, period.essentialProperties, period.supplementalProperties));
        }

        long minUpdatePeriodMs = manifest.minUpdatePeriodMs;
        if (manifest.dynamic && minManifestUpdatePeriodMs != C.TIME_UNSET) {
            minUpdatePeriodMs = minManifestUpdatePeriodMs;
        }
        long availabilityStartTimeMs = manifest.availabilityStartTimeMs;
        // An unset start time is left unset; for example 1 000 000 ms with an offset of 5 000 ms
        // becomes 1 005 000 ms.
        if (availabilityStartTimeMs != C.TIME_UNSET && availabilityStartTimeOffsetMs != C.TIME_UNSET) {
            availabilityStartTimeMs += availabilityStartTimeOffsetMs;
        }
        return new DashManifest(availabilityStartTimeMs, manifest.durationMs, manifest.minBufferTimeMs,
                manifest.dynamic, minUpdatePeriodMs, manifest.timeShiftBufferDepthMs,
                manifest.suggestedPresentationDelayMs, manifest.publishTimeMs, manifest.utcTiming,
                manifest.location, manifest.joined, periods);
    }

    private static List<AdaptationSet> dropUnindexed(List<AdaptationSet> adaptationSets) {
        List<AdaptationSet> result = new ArrayList<>(adaptationSets.size());
        for (AdaptationSet set : adaptationSets) {
            List<Representation> representations = new ArrayList<>(set.representations.size());
            for (Representation representation : set.representations) {
                // Only multi-segment representations without a media template are dropped;
                // single-segment ones always stay.
                if (representation instanceof Representation.MultiSegmentRepresentation
                        && ((Representation.MultiSegmentRepresentation) representation).mediaTemplate == null) {
                    Log.w(TAG, "Dropping representation without segment index: " + representation.format.id);
                } else {
                    representations.add(representation);
                }
            }
            // An untouched set is reused as the same instance, which also keeps sets that had no
            // representations to begin with; a set emptied by dropping is left out.
            if (representations.size() == set.representations.size()) {
                result.add(set);
            } else if (!representations.isEmpty()) {
                result.add(copyWith(set, representations));
            }
        }
        return result;
    }

    /**
     * For sets audio, video A with 3 representations, text and video B with 2, the result is
     * audio, A with 5, text: later video sets are always removed and their representations are
     * appended to A in order.
     */
    private static List<AdaptationSet> mergeVideo(List<AdaptationSet> adaptationSets) {
        int firstVideo = -1;
        List<Representation> videoRepresentations = new ArrayList<>();
        List<AdaptationSet> result = new ArrayList<>(adaptationSets.size());
        for (AdaptationSet set : adaptationSets) {
            if (set.type != C.TRACK_TYPE_VIDEO) {
                result.add(set);
                continue;
            }
            videoRepresentations.addAll(set.representations);
            if (firstVideo == -1) {
                // Stores the position in the output list, not the input list, because non-video
                // sets before it are already added.
                firstVideo = result.size();
                result.add(set);
            }
        }
        // Copying is skipped when the other video sets added nothing, for example a lone video set
        // or extra sets with no representations.
        if (firstVideo != -1 && videoRepresentations.size() > result.get(firstVideo).representations.size()) {
            result.set(firstVideo, copyWith(result.get(firstVideo), videoRepresentations));
        }
        return result;
    }

    /**
     * Keeps the source set's id, type and descriptors, so a merged set takes on the identity of
     * the first video set.
     */
    private static AdaptationSet copyWith(AdaptationSet set, List<Representation> representations) {
        return new AdaptationSet(set.id, set.type, representations, set.accessibilityDescriptors,
                set.essentialProperties, set.supplementalProperties, set.inbandEventStreams,
                set.ratingDescriptors, set.roleDescriptors, set.viewpointDescriptors);
    }
}
