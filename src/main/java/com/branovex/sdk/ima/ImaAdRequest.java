package com.branovex.sdk.ima;

import android.os.BaseBundle;
import android.os.Bundle;

import com.branovex.android.adverts.AdRequest;
import com.google.android.exoplayer2.util.Util;

/**
 * Immutable IMA ad settings. They are carried inside a generic AdRequest as a Bundle and read back
 * with fromAdRequest.
 */
public final class ImaAdRequest  {
    /**
     * Handle to the tag url for IMA.
     */
    public final String tagUrl;
    /**
     * The amount ot time in ms we allow an ad to be stalled before taking the next action.
     */
    public final int stallAdTimeoutMs;
    /**
     * The amount of time in milliseconds to schedule ima into future so that it can fetch ads in background
     * before ads playback calls. Default is 1500.
     */
    public final long scheduleDelayMs;

    /**
     * Only the tag URL is set. The stall timeout stays 3000 ms and the schedule delay stays 1500
     * ms.
     */
    public ImaAdRequest(String tagUrl) {
        this(new Builder().tagUrl(tagUrl));
    }

    private ImaAdRequest(Builder builder) {
        this.tagUrl = builder.tagUrl;
        this.stallAdTimeoutMs = builder.stallAdTimeoutMs;
        this.scheduleDelayMs = builder.scheduleDelayMs;
    }

    public AdRequest toAdRequest() {
        Bundle bundle = new Bundle();
        // These keys must match the ones read in fromAdRequest. A renamed key on one side silently
        // falls back to the builder default.
        bundle.putString("TAG_URL_KEY",tagUrl);
        bundle.putInt("TAG_STALL_TIMEOUT_KEY",stallAdTimeoutMs);
        bundle.putLong("SCHEDULE_DELAY_MS_KEY",scheduleDelayMs);
        return new AdRequest(bundle);
    }

    /**
     * A null request or null bundle yields all defaults with a null tagUrl. Each missing key falls
     * back to its default on its own.
     */
    static ImaAdRequest fromAdRequest(AdRequest request) {
        Builder builder = new Builder();
        if (request != null && request.request != null) {
            BaseBundle bundle = request.request;
            builder.tagUrl(bundle.getString("TAG_URL_KEY",builder.tagUrl))
                    .stallAdTimeoutMs(bundle.getInt("TAG_STALL_TIMEOUT_KEY",builder.stallAdTimeoutMs))
                    .scheduleDelayMs(bundle.getLong("SCHEDULE_DELAY_MS_KEY",builder.scheduleDelayMs));
        }
        return builder.get();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ImaAdRequest that = (ImaAdRequest) obj;

        // Util.areEqual treats two null tag URLs as equal.
        if (!Util.areEqual(this.tagUrl,that.tagUrl)) {
            return false;
        }
        if (this.stallAdTimeoutMs != that.stallAdTimeoutMs) {
            return false;
        }
        return this.scheduleDelayMs == that.scheduleDelayMs;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals so equal requests hash alike. A null tagUrl
        // contributes 0.
        int result = 0;
        result = 31 * result + (tagUrl != null ? tagUrl.hashCode() : 0);
        result = 31 * result + Integer.valueOf(stallAdTimeoutMs).hashCode();
        result = 31 * result + Long.valueOf(scheduleDelayMs).hashCode();
        return result;
    }

    /**
     * Fields start at the defaults used when a value is not set or is missing from a Bundle.
     */
    public final static class Builder {
        /**
         * Handle to the tag url for IMA.
         */
        private String tagUrl = null;
        /**
         * The amount ot time in ms we allow an ad to be stalled before taking the next action.
         */
        private int stallAdTimeoutMs = 3000;
        /**
         * The amount of time in milliseconds to schedule ima into future so that it can fetch ads in background
         * before ads playback calls. Default is 1500.
         */
        private long scheduleDelayMs = 1500L;
        public Builder() {}

        public ImaAdRequest get() {
            return new ImaAdRequest(this);
        }

        /**
         * The amount of time in milliseconds to schedule ima into future so that it can fetch ads in background
         * before ads playback calls. Default is 1500.
         *
         * @param scheduleDelayMs the schedule delay in milliseconds
         * @return builder
         */
        public Builder scheduleDelayMs(long scheduleDelayMs) {
            this.scheduleDelayMs = scheduleDelayMs;
            return this;
        }

        /**
         * The amount ot time in ms we allow an ad to be stalled before taking the next action.
         *
         * @param stallAdTimeoutMs the ad timeout in ms on stall for ima
         * @return builder
         */
        public Builder stallAdTimeoutMs(int stallAdTimeoutMs) {
            this.stallAdTimeoutMs = stallAdTimeoutMs;
            return this;
        }

        public Builder tagUrl(String tagUrl) {
            this.tagUrl = tagUrl;
            return this;
        }
    }
}
