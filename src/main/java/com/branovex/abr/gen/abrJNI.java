/*
 * Declares the static native entry points through which Java wrapper objects drive a native
 * bitrate-selection engine: its configuration, bandwidth meter, playback state, formats and
 * decision object. Each native object is addressed by a long handle. Methods prefixed new_ return
 * a handle, delete_ methods take one, and instance calls pass the handle followed by its Java
 * wrapper. A Configuration has to exist before a meter or CommonAbr can be built from it, and a
 * State filled with Formats plus a meter handle feed evaluate and abortDownload.
 */
package com.branovex.abr.gen;

abstract class abrJNI {
    /**
     * Converts a DefaultBandwidthMeter handle into one usable where a BandwidthMeter handle is
     * expected, as in evaluate and abortDownload.
     */
    public final static native long DefaultBandwidthMeter_SWIGUpcast(long jarg1);
    /**
     * Reads fields of the BitrateInfo whose handle getEstimateBitrateInfo returns.
     */
    public final static native long BitrateInfo_bitrate_get(long jarg1, BitrateInfo jarg1_);
    public final static native boolean BitrateInfo_isDefault_get(long jarg1, BitrateInfo jarg1_);
    public final static native long new_Configuration();
    public final static native void delete_Configuration(long jarg1);
    /**
     * Both key and value cross to native code as Java Strings.
     */
    public final static native void Configuration_put(long jarg1, Configuration jarg1_, String jarg2, String jarg3);
    public final static native long new_DefaultBandwidthMeter(long jarg1, Configuration jarg1_);
    public final static native long DefaultBandwidthMeter_getEstimateBitrateInfo(long jarg1, DefaultBandwidthMeter jarg1_);
    /**
     * Returns the estimate directly as a long, with no BitrateInfo handle to manage.
     */
    public final static native long DefaultBandwidthMeter_getEstimateBps(long jarg1, DefaultBandwidthMeter jarg1_);
    public final static native void DefaultBandwidthMeter_push(long jarg1, DefaultBandwidthMeter jarg1_, long jarg2, long jarg3, boolean jarg4);
    public final static native void delete_DefaultBandwidthMeter(long jarg1);
    public final static native void delete_BandwidthMeter(long jarg1);
    public final static native void delete_BitrateInfo(long jarg1);
    /**
     * State has setters for most fields but getters only for triggerReason, qualitySwitchCount,
     * currentBitrateIdx and currentBufferSizeMs, so Java can read back only those four.
     */
    public final static native String State_triggerReason_get(long jarg1, State jarg1_);
    public final static native void State_chunkLengthMs_set(long jarg1, State jarg1_, long jarg2);
    public final static native void State_playbackSpeed_set(long jarg1, State jarg1_, double jarg2);
    public final static native void State_maxBufferSizeMs_set(long jarg1, State jarg1_, long jarg2);
    public final static native void State_nowMs_set(long jarg1, State jarg1_, long jarg2);
    public final static native void State_downloadTimeFactor_set(long jarg1, State jarg1_, double jarg2);
    public final static native void State_currentBitrateIdx_set(long jarg1, State jarg1_, int jarg2);
    public final static native void State_previousBitrateIdx_set(long jarg1, State jarg1_, int jarg2);
    public final static native void State_lastSegmentDownloadMs_set(long jarg1, State jarg1_, long jarg2);
    public final static native void State_isPlaying_set(long jarg1, State jarg1_, boolean jarg2);
    public final static native void State_isSeeking_set(long jarg1, State jarg1_, boolean jarg2);
    public final static native void State_currentBufferSizeMs_set(long jarg1, State jarg1_, long jarg2);
    public final static native void State_lastBufferSizeMs_set(long jarg1, State jarg1_, long jarg2);
    public final static native void State_safeBufferSizeMs_set(long jarg1, State jarg1_, long jarg2);
    public final static native void State_seekRangeEndMs_set(long jarg1, State jarg1_, long jarg2);
    public final static native void State_playheadMs_set(long jarg1, State jarg1_, long jarg2);
    public final static native int State_qualitySwitchCount_get(long jarg1, State jarg1_);
    public final static native void State_qualitySwitchCount_set(long jarg1, State jarg1_, int jarg2);
    public final static native void State_abortedDownloadCount_set(long jarg1, State jarg1_, int jarg2);
    public final static native void State_evaluationCounter_set(long jarg1, State jarg1_, long jarg2);
    public final static native int State_currentBitrateIdx_get(long jarg1, State jarg1_);
    public final static native long State_currentBufferSizeMs_get(long jarg1, State jarg1_);
    /**
     * Takes the Format's own handle and wrapper, in the same pattern used for the State.
     */
    public final static native void State_addFormat(long jarg1, State jarg1_, long jarg2, Format jarg2_);
    public final static native long new_State();
    public final static native void delete_State(long jarg1);
    public final static native void Format_bitrate_set(long jarg1, Format jarg1_, long jarg2);
    public final static native void Format_width_set(long jarg1, Format jarg1_, long jarg2);
    public final static native void Format_height_set(long jarg1, Format jarg1_, long jarg2);
    public final static native long new_Format();
    public final static native void delete_Format(long jarg1);
    public final static native long new_CommonAbr();
    public final static native void delete_CommonAbr(long jarg1);
    /**
     * Takes a string and a Configuration handle and returns a boolean result.
     */
    public final static native boolean CommonAbr_create(long jarg1, CommonAbr jarg1_, String jarg2, long jarg3, Configuration jarg3_);
    /**
     * The meter argument must be a BandwidthMeter handle, so a DefaultBandwidthMeter goes through
     * the upcast first.
     */
    public final static native long CommonAbr_evaluate(long jarg1, CommonAbr jarg1_, long jarg2, State jarg2_, long jarg3, BandwidthMeter jarg3_);
    /**
     * Takes the same State and meter pair as evaluate, plus three long values.
     */
    public final static native long CommonAbr_abortDownload(long jarg1, CommonAbr jarg1_, long jarg2, State jarg2_, long jarg3, BandwidthMeter jarg3_, long jarg4, long jarg5, long jarg6);
}
