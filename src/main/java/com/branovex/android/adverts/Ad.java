/*
 * Mutable value object for one ad: its slot position, timing in milliseconds, id and title,
 * integer stream and player type codes, tag and asset URIs, and skip offset. Fields are public and
 * assigned directly; equals and hashCode both cover all ten fields.
 */
package com.branovex.android.adverts;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

public class Ad {

    public int position;
    /**
     * C.TIME_UNSET marks timing as not yet known; since equals compares these fields, two freshly
     * created Ads are equal.
     */
    public long durationMs = C.TIME_UNSET;
    public long positionMs = C.TIME_UNSET;
    public String id;
    public String title;
    public int streamType;
    public int playerType;
    public Uri adTagUri;
    public Uri adAssetUri;
    public double skipTimeOffset;

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Ad ad = (Ad) o;
        // Object fields go through Util.areEqual so two nulls match; primitives compare with ==.
        return position == ad.position &&
               durationMs == ad.durationMs &&
               positionMs == ad.positionMs &&
               Util.areEqual(id, ad.id) &&
               Util.areEqual(title, ad.title) &&
               streamType == ad.streamType &&
               playerType == ad.playerType &&
               Util.areEqual(adTagUri, ad.adTagUri) &&
               Util.areEqual(adAssetUri, ad.adAssetUri) &&
               skipTimeOffset == ad.skipTimeOffset;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Combines the same fields as equals with a factor of 31, nulls adding 0; because every
        // field is mutable, changing an Ad held as a HashMap key or HashSet member changes its
        // hash and it can no longer be found.
        result = 31 * result + Integer.valueOf(position).hashCode();
        result = 31 * result + Double.valueOf(durationMs).hashCode();
        result = 31 * result + Double.valueOf(positionMs).hashCode();
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + Integer.valueOf(streamType).hashCode();
        result = 31 * result + Integer.valueOf(playerType).hashCode();
        result = 31 * result + (adTagUri != null ? adTagUri.hashCode() : 0);
        result = 31 * result + (adAssetUri != null ? adAssetUri.hashCode() : 0);
        result = 31 * result + Double.valueOf(skipTimeOffset).hashCode();
        return result;
    }
}
