package com.branovex.android.player.exceptions;

/**
 * Reports content that the track filters removed completely, so a media type cannot be played.
 */
public class FilterException extends BranovexPlayerException {

    private final int contentType;
    private final int filterReason;

    private FilterException(int type, String message, int contentType, int filterReason) {
        super(1, type, message);
        this.contentType = contentType;
        this.filterReason = filterReason;
    }

    /**
     * @param contentType  the media type that was filtered out: 0 video, 1 audio, 2 text
     * @param filterReason the filter reason bits
     * @param message      a readable form of the reason
     */
    public static BranovexPlayerException create(int contentType, int filterReason, String message) {
        int type;
        switch (contentType) {
            case 1:
                type = 26; // TYPE_AUDIO_UNSUPPORTED
                break;
            case 2:
                type = 28; // TYPE_TEXT_UNSUPPORTED
                break;
            default:
                type = 27; // TYPE_VIDEO_UNSUPPORTED
                break;
        }
        return new FilterException(type, message, contentType, filterReason);
    }

    public int getContentType() {
        return contentType;
    }

    public int getFilterReason() {
        return filterReason;
    }
}
