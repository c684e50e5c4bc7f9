/*
 * Receives format changes of the audio, subtitle and video streams, each with a reason code and a
 * media time in milliseconds; video changes also carry a track quality.
 */
package com.branovex.android.player;

import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.Format;

/**
 * Format-change events of the played streams.
 */
public interface FormatChangeListener {

    void onAudioFormatChange(Format format, int reason, long mediaTimeMs);

    void onSubtitleFormatChange(Format format, int reason, long mediaTimeMs);

    void onVideoFormatChange(Format format, int reason, long mediaTimeMs, VideoTrackQuality quality);
}
