package com.branovex.android.drm;

/**
 * The status of a content key in the CDM.
 */
public enum KeyStatus {
    /**
     * The key is loaded and can decrypt.
     */
    Usable,
    /**
     * The key was requested and the answer is pending.
     */
    Waiting,
    /**
     * The licence did not contain the key.
     */
    NotFound,
    /**
     * The key expired or the CDM reported an error for it.
     */
    Invalid,
    /**
     * The key may not be output on the current display (HDCP).
     */
    OutputNotAllowed,
    /**
     * Nothing is known about the key.
     */
    Unknown
}
