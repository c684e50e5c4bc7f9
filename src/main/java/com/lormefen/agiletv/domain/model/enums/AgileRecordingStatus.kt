/*
 * Recording statuses, plus a conversion from PvrStatus.
 */
package com.lormefen.agiletv.domain.model.enums

enum class AgileRecordingStatus(val value: String) {
    SCHEDULED("SCHEDULED"),
    COMPLETED("COMPLETED"),
    UNKNOWN("UNKNOWN");

    companion object {
        /**
         * RECORDED maps to COMPLETED and SCHEDULED to SCHEDULED; every other PvrStatus becomes
         * UNKNOWN.
         */
        fun parseFromPvrStatus(pvrStatus: PvrStatus): AgileRecordingStatus {
            return when (pvrStatus) {
                PvrStatus.RECORDED -> COMPLETED
                PvrStatus.SCHEDULED -> SCHEDULED
                else -> UNKNOWN
            }
        }
    }
}
