/*
 * Wraps one ExoPlayer Format with its media type and ad flag, and gathers filter reasons as a
 * bitmask that filters such as VideoConfigurationTrackFilter set through remove.
 */
package com.branovex.android.player.filter;

import com.google.android.exoplayer2.Format;

public final class FilterFormat {
    private final Format format;
    private final int mediaType;
    private final Format[] groupFormats;
    private final boolean isAd;

    private int filterReason;

    public FilterFormat(final Format format, final int mediaType, final Format[] groupFormats, final boolean isAd) {
        this.format = format;
        this.filterReason = 0;
        this.mediaType = mediaType;
        this.isAd = isAd;
        this.groupFormats = groupFormats;
    }

    public int getFilterReason() {
        return this.filterReason;
    }

    public Format getFormat() {
        return this.format;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public boolean isAd() {
        return this.isAd;
    }

    public boolean isFiltered() {
        return this.filterReason != 0;
    }

    public void remove(final int reason) {
        // OR-ing keeps earlier reasons, so calls add up: remove(32) then remove(64) leaves 96, and
        // remove(0) changes nothing.
        this.filterReason |= reason;
    }
}
