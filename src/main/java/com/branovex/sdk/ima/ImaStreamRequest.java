/*
 * Holds the parameters of one IMA stream request, read from an ad request's bundle by
 * fromAdRequest. ImaStreamLoader uses them to choose a live or VOD request, to fall back to a
 * plain URL on error and to decide whether seeks snap back to skipped breaks. Equality and hashing
 * cover all seven fields.
 */
package com.branovex.sdk.ima;

import android.os.BaseBundle;

import com.branovex.android.adverts.AdRequest;
import com.google.android.exoplayer2.util.Util;

public final class ImaStreamRequest {
    public final String contentSourceId;
    public final String videoId;
    public final String apiKey;
    public final String assetKey;
    public final String fallbackUrl;
    public final boolean adSnapback;
    /**
     * Selects a live request (asset key) over a VOD request (content source id and video id) in
     * the loader.
     */
    boolean isLive;

    private ImaStreamRequest(String contentSourceId, String videoId, String apiKey, String assetKey,
                             String fallbackUrl, boolean isLive, boolean adSnapback) {
        this.contentSourceId = contentSourceId;
        this.videoId = videoId;
        this.apiKey = apiKey;
        this.assetKey = assetKey;
        this.fallbackUrl = fallbackUrl;
        this.isLive = isLive;
        this.adSnapback = adSnapback;
    }

    /**
     * Returns null when the bundle is missing or any of the seven keys is absent, so a live
     * request must still carry the VOD keys and vice versa. Only presence is checked: a key stored
     * with a null value gives a null field, and a boolean key holding another type reads as false.
     */
    static ImaStreamRequest fromAdRequest(AdRequest request) {
        BaseBundle bundle = request.request;
        if (bundle == null) {
            return null;
        }
        if (bundle.containsKey("CONTENT_SOURCE_ID_KEY")
                && bundle.containsKey("VIDEO_ID_KEY")
                && bundle.containsKey("API_KEY_KEY")
                && bundle.containsKey("ASSET_KEY_KEY")
                && bundle.containsKey("FALLBACK_URL_KEY")
                && bundle.containsKey("AD_SNAPBACK_KEY")
                && bundle.containsKey("IS_LIVE_KEY")) {
            return new ImaStreamRequest(
                    bundle.getString("CONTENT_SOURCE_ID_KEY"),
                    bundle.getString("VIDEO_ID_KEY"),
                    bundle.getString("API_KEY_KEY"),
                    bundle.getString("ASSET_KEY_KEY"),
                    bundle.getString("FALLBACK_URL_KEY"),
                    bundle.getBoolean("IS_LIVE_KEY"),
                    bundle.getBoolean("AD_SNAPBACK_KEY"));
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        ImaStreamRequest that = (ImaStreamRequest) other;
        // Util.areEqual treats two nulls as equal, so two requests that both lack a fallback URL
        // still compare equal.
        return Util.areEqual(contentSourceId, that.contentSourceId) &&
                Util.areEqual(videoId, that.videoId) &&
                Util.areEqual(apiKey, that.apiKey) &&
                Util.areEqual(assetKey, that.assetKey) &&
                Util.areEqual(fallbackUrl, that.fallbackUrl) &&
                isLive == that.isLive &&
                adSnapback == that.adSnapback;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order equals compares them, multiplying by 31 each step
        // with null strings contributing 0, so equal requests always produce equal hashes.
        int result = 0;
        result = 31 * result + (contentSourceId != null ? contentSourceId.hashCode() : 0);
        result = 31 * result + (videoId != null ? videoId.hashCode() : 0);
        result = 31 * result + (apiKey != null ? apiKey.hashCode() : 0);
        result = 31 * result + (assetKey != null ? assetKey.hashCode() : 0);
        result = 31 * result + (fallbackUrl != null ? fallbackUrl.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(isLive).hashCode();
        result = 31 * result + Boolean.valueOf(adSnapback).hashCode();
        return result;
    }
}
