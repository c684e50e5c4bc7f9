/*
 * Wraps four private profile-switch values that all start at zero, with hand-written equality,
 * hashing and string form built over all four.
 */
package com.lormefen.agiletv.domain.model

class SwitchProfileBO {

    private var lastChannelNo: Int = 0
    private var needSignEULA: Int = 0
    private var needSignPrivacyStatement: Int = 0
    private var retcode: Long = 0

    /**
     * Instances are equal only when all four fields match; the same reference returns true at
     * once.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SwitchProfileBO) return false

        if (lastChannelNo != other.lastChannelNo) return false
        if (needSignEULA != other.needSignEULA) return false
        if (needSignPrivacyStatement != other.needSignPrivacyStatement) return false

        return retcode == other.retcode
    }

    override fun hashCode(): Int {
        // The fields are folded with the usual multiplier of 31, so when all values are zero the
        // result is 0.
        var result = lastChannelNo
        result = 31 * result + needSignEULA
        result = 31 * result + needSignPrivacyStatement
        // Long.hashCode folds the upper and lower 32 bits of retcode into one Int.
        result = 31 * result + retcode.hashCode()
        return result
    }

    override fun toString(): String =
        "SwitchProfileBO(lastChannelNo=$lastChannelNo, needSignEULA=$needSignEULA, " +
            "needSignPrivacyStatement=$needSignPrivacyStatement, retcode=$retcode)"
}
