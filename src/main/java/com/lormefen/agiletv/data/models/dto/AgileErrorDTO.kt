/*
 * Holds an error payload's code, message and status, publicly readable but assignable only inside
 * the class, with value equality and a readable string over all three fields.
 */
package com.lormefen.agiletv.data.models.dto

class AgileErrorDTO {
    var errorCode: String? = null
        private set
    var errorMessage: String? = null
        private set
    var status: Int? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgileErrorDTO) return false

        if (errorCode != other.errorCode) return false
        if (errorMessage != other.errorMessage) return false
        if (status != other.status) return false

        return true
    }

    /**
     * A null field contributes 0, so an instance with all three fields null hashes to 0; equal
     * instances hash alike because both methods read the same fields.
     */
    override fun hashCode(): Int {
        var result = errorCode?.hashCode() ?: 0
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        result = 31 * result + (status ?: 0)
        return result
    }

    override fun toString(): String {
        return "AgileErrorDTO(errorCode=$errorCode, errorMessage=$errorMessage, status=$status)"
    }
}
