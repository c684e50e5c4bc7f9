package com.branovex.android.player;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * Tags the format of a sideloaded subtitle track with the track's URL and name, so the track
 * selector can tell the track apart after the media source was merged.
 */
public final class TextTrackMetadata implements Metadata.Entry {

    public final String url;
    public final String name;

    public TextTrackMetadata(String url, String name) {
        this.url = url;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TextTrackMetadata that = (TextTrackMetadata) o;
        return (url == null ? that.url == null : url.equals(that.url))
                && (name == null ? that.name == null : name.equals(that.name));
    }

    @Override
    public int hashCode() {
        return 31 * (url != null ? url.hashCode() : 0) + (name != null ? name.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TextTrackMetadata: url=" + url + ", name=" + name;
    }
}
