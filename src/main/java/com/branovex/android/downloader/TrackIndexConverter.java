package com.branovex.android.downloader;

/**
 * A composite index has bits 12-15 all set as a marker. The high 16 bits hold the track and the
 * low 12 bits the group. Example: 0x0002F003 gives track 2, group 3.
 */
public abstract class TrackIndexConverter {

    /**
     * Returns the track index from a composite index, or -1 if the
     * given index is not a composite index.
     */
    public static int toTrackFromCompositeIndex(final int compositeIndex) {
        if (hasMagic(compositeIndex)) {
            return fromMSB(removeMagic(compositeIndex));
        }
        return -1;
    }


    /**
     * Returns the track group index from a composite index, or -1 if the
     * given index is not a composite index.
     */
    public static int toTrackGroupFromCompositeIndex(final int compositeIndex) {
        if (hasMagic(compositeIndex)) {
            return fromLSB(removeMagic(compositeIndex));
        }
        return -1;
    }


    private static int fromLSB(int compositeIndex) {
        return compositeIndex & 0xFFFF;
    }

    @SuppressWarnings("WeakerAccess")
    private static int fromMSB(int compositeIndex) {
        // This is an arithmetic shift, so with bit 31 set the track comes out negative.
        return (compositeIndex & 0xFFFF0000) >> 16;
    }

    private static boolean hasMagic(int compositeIndex) {
        return ((compositeIndex & 0xF000) == 0xF000);
    }

    private static int removeMagic(int compositeIndex) {
        return compositeIndex & 0xFFFF0FFF;
    }
}
