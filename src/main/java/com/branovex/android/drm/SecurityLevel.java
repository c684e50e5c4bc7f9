package com.branovex.android.drm;

/**
 * The security level of a CDM. A smaller {@link #level} is a stronger protection.
 */
public enum SecurityLevel {
    /**
     * Hardware decryption and a secure output path (Widevine L1).
     */
    SECURE_MEDIA_PATH(1),
    /**
     * Keys are handled in a trusted environment, decoding is not protected (Widevine L2).
     */
    ROOT_OF_TRUST(2),
    /**
     * Software only (Widevine L3).
     */
    SOFTWARE(3);

    public final int level;

    SecurityLevel(int level) {
        this.level = level;
    }
}
