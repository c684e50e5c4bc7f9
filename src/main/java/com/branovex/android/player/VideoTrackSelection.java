package com.branovex.android.player;

import com.branovex.android.SdkConsts;
import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.BaseTrackSelection;

import java.util.List;

/**
 * The adaptive video track selection. It starts with the manual, the configured initial or the
 * best quality below the maximum initial bitrate, and then follows the controller's bandwidth
 * estimate within the limits of its {@link AbrConfiguration}: it switches up only with enough
 * buffer and down only when the buffer runs low. Every change is reported to the
 * {@link TrackSelectionListener}s.
 */
public class VideoTrackSelection extends BaseTrackSelection {

    /**
     * Creates the video selections of one controller.
     */
    public static final class Factory {

        private final PlayerController playerController;
        private final BaseRenderer videoRenderer;

        public Factory(PlayerController playerController, BaseRenderer videoRenderer) {
            this.playerController = playerController;
            this.videoRenderer = videoRenderer;
        }

        public VideoTrackSelection createTrackSelection(TrackGroup group, int... tracks) {
            return new VideoTrackSelection(group, tracks, playerController);
        }
    }

    private final PlayerController playerController;
    private int selectedIndex;
    private int selectionReason;

    VideoTrackSelection(TrackGroup group, int[] tracks, PlayerController playerController) {
        super(group, tracks);
        this.playerController = playerController;
        AbrConfiguration abr = playerController.getAbrConfiguration();
        int manualIndex = abr.manualSelection != null ? indexOf(abr.manualSelection) : C.INDEX_UNSET;
        if (manualIndex != C.INDEX_UNSET) {
            selectedIndex = manualIndex;
            selectionReason = C.SELECTION_REASON_MANUAL;
        } else {
            int initialIndex = abr.initialTrackSelection >= 0 ? indexOf(abr.initialTrackSelection) : C.INDEX_UNSET;
            selectedIndex = initialIndex != C.INDEX_UNSET ? initialIndex : determineIdealIndex(abr.maxInitialBitrate);
            selectionReason = C.SELECTION_REASON_INITIAL;
        }
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getSelectionReason() {
        return selectionReason;
    }

    @Override
    public Object getSelectionData() {
        return null;
    }

    /**
     * Re-evaluates the selection from the current bandwidth estimate.
     *
     * @param playbackPositionUs  the playback position
     * @param bufferedDurationUs  the duration buffered ahead of the position
     * @param availableDurationUs the duration that may still be buffered, or C.TIME_UNSET
     */
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs) {
        AbrConfiguration abr = playerController.getAbrConfiguration();
        if (selectionReason == C.SELECTION_REASON_MANUAL
                || (selectionReason == C.SELECTION_REASON_INITIAL && abr.keepInitialSelection)) {
            return;
        }
        long bitrateEstimate = playerController.getBitrateEstimate();
        long allowedBitrate = bitrateEstimate > 0 ? (long) (bitrateEstimate * abr.bandwidthFraction) : abr.maxInitialBitrate;
        int idealIndex = determineIdealIndex(allowedBitrate);
        Format current = getFormat(selectedIndex);
        Format ideal = getFormat(idealIndex);
        if (ideal.bitrate > current.bitrate && bufferedDurationUs < abr.minDurationForQualityIncreaseUs) {
            // Not enough buffer to risk a higher quality yet.
            return;
        }
        if (ideal.bitrate < current.bitrate && bufferedDurationUs >= abr.maxDurationForQualityDecreaseUs) {
            // Enough buffer to stay on the current quality.
            return;
        }
        if (idealIndex != selectedIndex) {
            selectedIndex = idealIndex;
            selectionReason = C.SELECTION_REASON_ADAPTIVE;
            playerController.getPlayerListeners().fireVideoQualityChanged(playerController,
                    indexInQualities(ideal), selectionReason, SdkConsts.selectionReasonToString(selectionReason),
                    bufferedDurationUs, bitrateEstimate);
        }
    }

    /**
     * Tells whether a new selection of the same tracks must replace this one: a manual choice
     * always does, as does any change of the selected format.
     *
     * @param otherFormat the format the other selection selected, may be null
     * @param otherReason the reason of the other selection
     * @return true if the track must be reset
     */
    public boolean resetTrackOnManualSelection(Format otherFormat, int otherReason) {
        if (otherReason == C.SELECTION_REASON_MANUAL || selectionReason == C.SELECTION_REASON_MANUAL) {
            return otherFormat == null || !otherFormat.equals(getSelectedFormat()) || otherReason != selectionReason;
        }
        return false;
    }

    /**
     * @return the index of the highest bitrate not above the allowed one, else the lowest quality
     */
    private int determineIdealIndex(long allowedBitrate) {
        int lowest = 0;
        for (int i = 0; i < length; i++) {
            Format format = getFormat(i);
            if (format.bitrate <= allowedBitrate) {
                return i;
            }
            if (format.bitrate < getFormat(lowest).bitrate) {
                lowest = i;
            }
        }
        return lowest;
    }

    private int indexInQualities(Format format) {
        List<VideoTrackQuality> qualities = playerController.getVideoQualities();
        for (int i = 0; i < qualities.size(); i++) {
            if (qualities.get(i).matchesFormat(format)) {
                return i;
            }
        }
        return C.INDEX_UNSET;
    }
}
