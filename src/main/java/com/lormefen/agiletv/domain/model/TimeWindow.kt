/*
 * Pairs a start and an end time in seconds and gives them value equality over both fields; the
 * constructor does not check their order.
 */
package com.lormefen.agiletv.domain.model

class TimeWindow (val startTimeSec: Long, val endTimeSec: Long) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeWindow) return false

        if (startTimeSec != other.startTimeSec) return false
        if (endTimeSec != other.endTimeSec) return false

        return true
    }

    /**
     * For example, a start of 1 and an end of 2 give 31 * 1 + 2 = 33.
     */
    override fun hashCode(): Int {
        var result = startTimeSec.hashCode()
        result = 31 * result + endTimeSec.hashCode()
        return result
    }

    override fun toString(): String = "TimeWindow(startTimeSec=$startTimeSec, endTimeSec=$endTimeSec)"
}
