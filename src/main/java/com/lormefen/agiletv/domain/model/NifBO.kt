/*
 * Holds a NIF with its call centre, username and numeric code in mutable fields, with hand-written
 * equality, hashing and text form over all four.
 */
package com.lormefen.agiletv.domain.model

class NifBO {
    var callCenter: String = ""
    var nif: String = ""
    var username: String = ""
    var code: Int = 0

    /**
     * Two instances are equal when they are the same reference, or when the other is a NifBO and
     * callCenter, nif, username and code all match. It returns false at the first field that
     * differs.
     */
    override fun equals(other: Any?): Boolean {
        when (this === other) {
            true -> return true
            else -> {}
        }
        when (other is NifBO) {
            true -> {
            }

            else -> return false
        }
        when (callCenter != other.callCenter) {
            true -> return false
            else -> {}
        }
        when (nif != other.nif) {
            true -> return false
            else -> {}
        }
        when (username != other.username) {
            true -> return false
            else -> {}
        }
        when (code != other.code) {
            true -> return false
            else -> {}
        }
        return true
    }

    /**
     * Combines the same four fields that equals compares, with the usual 31 multiplier, so equal
     * objects share a hash. The hash changes whenever a field is reassigned.
     */
    override fun hashCode(): Int {
        var result = callCenter.hashCode()
        result = 31 * result + nif.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + code
        return result
    }

    override fun toString(): String {
        return "NifBO(callCenter=$callCenter, nif=$nif, username=$username, code=$code)"
    }


}
