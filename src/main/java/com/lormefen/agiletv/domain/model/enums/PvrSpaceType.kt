package com.lormefen.agiletv.domain.model.enums

enum class PvrSpaceType(val value: Int) {
    /** Total of PVR space (in MB) */
    TOTAL(0),

    /** PVR space used (in MB) */
    USED(1),

    /** Total of remaining PVR space (in MB) */
    REMAINING(2),

    /**
     * UNKNOWN carries -1, outside the 0 to 2 range of the real space kinds.
     */
    UNKNOWN(-1);

    companion object
}
