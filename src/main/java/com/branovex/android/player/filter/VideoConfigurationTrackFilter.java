/*
 * Checks video formats against a configured range of frame rate, bitrate, size and pixel count,
 * and marks failures on the FilterFormat. The format's ad flag picks the ad or the content
 * configuration, and the setters replace either one for later calls.
 */
package com.branovex.android.player.filter;

import com.branovex.android.player.VideoFilterConfiguration;
import com.google.android.exoplayer2.Format;

public class VideoConfigurationTrackFilter implements TrackFilter {
    private VideoFilterConfiguration contentConfiguration;
    private VideoFilterConfiguration adsConfiguration;

    /**
     * @param contentConfiguration
     *            This video filter configuration is applied to content
     * @param adsConfiguration
     *            This video filter configuration is applied to ads
     */
    public VideoConfigurationTrackFilter(final VideoFilterConfiguration contentConfiguration,
            final VideoFilterConfiguration adsConfiguration) {
        this.contentConfiguration = contentConfiguration;
        this.adsConfiguration = adsConfiguration;
    }

    @Override
    public void filterTrack(final FilterFormat format) {
        // only filter video format
        if (format.getMediaType() != 0) {
            return;
        }

        VideoFilterConfiguration conf = format.isAd() ? adsConfiguration : contentConfiguration;
        // Without a configuration for that kind, the format stays unfiltered.
        if (conf == null) {
            return;
        }

        final Format f = format.getFormat();
        // Checks run in order, and the first failure records its bit and returns, so one call adds
        // at most one reason. For example, a 60 fps format against a 30 fps maximum gets 32, and
        // its bitrate goes unchecked. A field equal to NO_VALUE skips its check.
        if (f.frameRate != Format.NO_VALUE
                && (f.frameRate < conf.minFramerate || f.frameRate > conf.maxFramerate)) {
            format.remove(32);
            return;
        }

        if (f.bitrate != Format.NO_VALUE && (f.bitrate < conf.minBitrate || f.bitrate > conf.maxBitrate)) {
            format.remove(64);
            return;
        }

        // With the viewport filter on, only the minimum width is enforced here, and the height
        // check below works the same way.
        if (f.width != Format.NO_VALUE
                && (f.width < conf.minWidth || (!conf.enableViewportFilter && f.width > conf.maxWidth))) {
            format.remove(128);
            return;
        }

        if (f.height != Format.NO_VALUE
                && (f.height < conf.minHeight || (!conf.enableViewportFilter && f.height > conf.maxHeight))) {
            format.remove(256);
            return;
        }

        // Width times height, e.g. 1920x1080 gives 2073600, or NO_VALUE when either is unknown.
        final int pixelCount = f.getPixelCount();
        if (pixelCount != Format.NO_VALUE) {
            if (pixelCount < conf.minPixel || pixelCount > conf.maxPixel) {
                format.remove(512);
            }
        }
    }

    public VideoFilterConfiguration getConfiguration(final boolean isAd) {
        // Ads fall back to the content configuration here, while filterTrack leaves ads unchecked
        // when no ad configuration is set.
        if (isAd && adsConfiguration != null) {
            return adsConfiguration;
        }
        return contentConfiguration;
    }

    public void setAdsConfiguration(final VideoFilterConfiguration adsConfiguration) {
        this.adsConfiguration = adsConfiguration;
    }

    public void setContentConfiguration(final VideoFilterConfiguration contentConfiguration) {
        this.contentConfiguration = contentConfiguration;
    }
}
