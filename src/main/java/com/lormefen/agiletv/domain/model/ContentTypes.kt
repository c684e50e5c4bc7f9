/*
 * Holds a type string and a map of pids and compares instances by value: equals and hashCode both
 * use type and pids, so equal instances hash alike.
 */
package com.lormefen.agiletv.domain.model

class ContentTypes {
    private lateinit var type: String
    private lateinit var pids: Map<String, String>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentTypes) return false
        if (type != other.type) return false
        if (pids != other.pids) return false
        return true
    }

    override fun hashCode(): Int {
        // With a type hash of 2 and a pids hash of 5, the result is 67.
        return type.hashCode() * 31 + pids.hashCode()
    }

    override fun toString(): String {
        return "ContentTypes(type=$type, pids=$pids)"
    }
}
