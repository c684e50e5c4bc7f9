package com.branovex.android.player;

import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;

/**
 * Track-change events.
 */
public interface TrackSelectionListener {

    void onAudioTrackChanged(AudioTrack audioTrack);

    void onSubtitleTrackChanged(SubtitleTrack subtitleTrack);

    void onVideoTrackChanged(VideoTrack videoTrack);

    /**
     * @param quality            the selected quality
     * @param reason             the selection reason, see {@link com.branovex.android.SdkConsts#selectionReasonToString(int)}
     * @param reasonText         a readable form of the reason
     * @param bufferedDurationUs the buffered duration when the selection was made
     * @param bitrateEstimate    the bitrate estimate when the selection was made
     */
    void onVideoQualitySelectionChanged(VideoTrackQuality quality, int reason, String reasonText, long bufferedDurationUs, long bitrateEstimate);
}
