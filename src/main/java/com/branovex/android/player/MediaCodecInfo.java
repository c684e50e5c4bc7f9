package com.branovex.android.player;

import com.google.android.exoplayer2.util.Util;

/**
 * A preferred decoder, see {@link PlayerConfig.Builder#preferredCodecInfos}: the codec named
 * {@code codecName} is used for {@code mimeType}. A mime type of {@code "video"} or {@code "audio"}
 * prefers the codec for every video or audio stream; a null codec name drops the preference for
 * that mime type.
 */
public final class MediaCodecInfo {

    public final String mimeType;
    public final String codecName;

    public MediaCodecInfo(String mimeType, String codecName) {
        this.mimeType = mimeType;
        this.codecName = codecName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaCodecInfo that = (MediaCodecInfo) o;
        return Util.areEqual(mimeType, that.mimeType) && Util.areEqual(codecName, that.codecName);
    }

    @Override
    public int hashCode() {
        return 31 * (mimeType != null ? mimeType.hashCode() : 0) + (codecName != null ? codecName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MediaCodecInfo{" + mimeType + " -> " + codecName + "}";
    }
}
