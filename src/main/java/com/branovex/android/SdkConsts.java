/*
 * Holds SDK-wide constants (protection-scheme UUIDs, audio attribute presets, video size and
 * filter presets, default buffer, live, network and trickplay configurations, and ad schedules)
 * plus static helpers. The helpers turn integer codes for filter reasons, selection reasons and
 * media types into readable log text, and reject unknown content type codes.
 */
package com.branovex.android;

import android.annotation.SuppressLint;
import android.graphics.Point;

import com.branovex.android.adverts.AdSchedule;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.player.AudioAttributes;
import com.branovex.android.player.BufferConfiguration;
import com.branovex.android.player.LiveConfiguration;
import com.branovex.android.player.TrickplayConfiguration;
import com.branovex.android.player.VideoFilterConfiguration;

import java.util.UUID;

/**
 * Abstract and holding only static members, so it is used through the class name rather than
 * through instances.
 */
@SuppressWarnings("WeakerAccess")
public abstract class SdkConsts {


    /**
     * Builds a readable description of a filter reason. Every set bit of {@code filterReason}
     * adds one reason to the text.
     */
    public static String filterReasonToString(int filterReason) {
        // The raw number always leads the text, so bits without a label still show; for example
        // 0x14 (20) gives "Reason [20] [HD not permitted] [No codec]".
        String humanReadableFilterReason = "Reason [" + filterReason + "]";
        // Each set bit appends its label on its own, in the order of these checks rather than bit
        // order: 12 gives "Reason [12] [Exceed max viewport pixels] [HD not permitted]". Bit 0x1
        // and bits above 0x400 have no label, and 0 yields just "Reason [0]".
        if ((filterReason & 2) == 2)
            humanReadableFilterReason += " [Blacklisted]";
        if ((filterReason & 8) == 8)
            humanReadableFilterReason += " [Exceed max viewport pixels]";
        if ((filterReason & 4) == 4)
            humanReadableFilterReason += " [HD not permitted]";
        if ((filterReason & 0x10) == 0x10)
            humanReadableFilterReason += " [No codec]";
        if ((filterReason & 0x40) == 0x40)
            humanReadableFilterReason += " [Bitrate is not allowed]";
        if ((filterReason & 0x20) == 0x20)
            humanReadableFilterReason += " [Framerate is not allowed]";
        if ((filterReason & 0x100) == 0x100)
            humanReadableFilterReason += " [Height is not allowed]";
        if ((filterReason & 0x80) == 0x80)
            humanReadableFilterReason += " [Width is not allowed]";
        if ((filterReason & 0x200) == 0x200)
            humanReadableFilterReason += " [Pixels value is not allowed]";
        if ((filterReason & 0x400) == 0x400)
            humanReadableFilterReason += " [Custom filter rule]";
        return humanReadableFilterReason;
    }

    /**
     * Maps a selection reason code to a short label; codes 3 and 4 both read "Adaptive", and any
     * code outside 0 to 4, such as 7, becomes "Custom[7]".
     */
    public static String selectionReasonToString(int selectionReason) {
        switch (selectionReason) {
            case 3:
            case 4:
                return "Adaptive";
            case 1:
                return "Initial";
            case 2:
                return "Manual";
            case 0:
                return "Unspecified";
            default:
                return "Custom[" + selectionReason + "]";
        }
    }

    /**
     * Asserts that {@code contentType} is one of the known content types.
     *
     * @param contentType The type to assert.
     * @throws IllegalArgumentException if {@code contentType} is not a valid type.
     */
    public static void assertValidContentType(int contentType) {
        // Accepted values form the contiguous range -1 to 4, so 5 or -2 throws while every code in
        // that range passes silently.
        if (contentType != -1
                && contentType != 0
                && contentType != 2
                && contentType != 3
                && contentType != 1
                && contentType != 4) {
            throw new IllegalArgumentException("Unknown content type: '" + contentType + "'. " +
                    "Please use one of " + "SdkConsts.CONTENT_TYPE_UNKNOWN, " +
                    "SdkConsts.CONTENT_TYPE_DASH, " + "SdkConsts.CONTENT_TYPE_HLS, " +
                    "SdkConsts.CONTENT_TYPE_SMOOTHSTREAMING, " + "or " +
                    "SdkConsts.CONTENT_TYPE_MP4");
        }
    }

    /**
     * Any code outside 0 to 4 falls through to the default, so 9 reads "Custom[9]" instead of
     * failing.
     */
    public static String mediaTypeToString(int mediaType) {
        switch (mediaType) {
            case 1:
                return "Audio";
            case 0:
                return "Video";
            case 2:
                return "Text";
            case 3:
                return "Other";
            case 4:
                return "Thumbnail";
            default:
                return "Custom[" + mediaType + "]";
        }
    }

    /**
     * A {@link UUID} for Widevine.
     */
    public static final UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);

    /**
     * A {@link UUID} for Wise Play.
     */
    public static final UUID WISEPLAY_UUID = new UUID(4422091961135677928L, -5169044695670406100L);

    /**
     * A {@link UUID} for Play Ready.
     */
    public static final UUID PLAYREADY_UUID = new UUID(-7348484286925749626L, -6083546864340672619L);

    /**
     * A {@link UUID} for the common PSSH box.
     */
    public static final UUID COMMON_PSSH_UUID = new UUID(1186680826959645954L, -5988876978535335093L);

    /**
     * An {@link AudioAttributes} instance native Android AudioAttributes, with Focus Handling enabled.
     */
    public static final AudioAttributes AUDIO_ATTRIBUTES_FOCUS_ENABLED = new AudioAttributes.Builder().get();

    /**
     * An {@link AudioAttributes} instance with Focus Handling disabled.
     */
    @SuppressLint("WrongConstant")
    public static final AudioAttributes AUDIO_ATTRIBUTES_FOCUS_DISABLED = new AudioAttributes.Builder()
            .setUsage(-1).setFlags(-1).setContentType(-1).get();

    /**
     * Default {@link AudioAttributes}. The native Android one, this means that Focus Handling is enabled
     */
    public static final AudioAttributes DEFAULT_AUDIO_ATTRIBUTES = AUDIO_ATTRIBUTES_FOCUS_ENABLED;


    /**
     * new Point() is (0, 0); it pairs with VIDEO_FILTER_AUTO, which takes every
     * VideoFilterConfiguration builder default.
     */
    public static final Point VIDEO_SIZE_FILTER_AUTO = new Point();
    public static final VideoFilterConfiguration VIDEO_FILTER_AUTO = new VideoFilterConfiguration.Builder().get();

    /**
     * Both dimensions at Integer.MAX_VALUE, so no real width or height exceeds this bound; it
     * pairs with VIDEO_FILTER_NONE, which differs from the auto filter only by turning the
     * viewport filter off.
     */
    public static final Point VIDEO_SIZE_FILTER_NONE = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    public static final VideoFilterConfiguration VIDEO_FILTER_NONE = new VideoFilterConfiguration.Builder().enableViewportFilter(false).get();

    /**
     * Built with the no-arg constructor; like the defaults below, one shared instance is handed to
     * every user of the constant.
     */
    public static BufferConfiguration DEFAULT_BUFFER_CONFIGURATION = new BufferConfiguration();

    public static final LiveConfiguration DEFAULT_LIVE_CONFIGURATION = new LiveConfiguration();

    public static final NetworkConfiguration DEFAULT_PLAYER_NETWORK_CONFIGURATION = new NetworkConfiguration();

    public static final TrickplayConfiguration DEFAULT_PLAYER_TRICKPLAY_CONFIGURATION = new TrickplayConfiguration();

    /**
     * Type 0 is also the Builder default, so this equals new AdSchedule.Builder().get() under
     * AdSchedule.equals.
     */
    public static final AdSchedule AD_SCHEDULE_MANUAL = new AdSchedule.Builder().scheduleType(0).get();

    /**
     * Holds null rather than an AdSchedule, so readers of the default must handle a null schedule.
     */
    public static final AdSchedule DEFAULT_AD_SCHEDULE = null;

}
