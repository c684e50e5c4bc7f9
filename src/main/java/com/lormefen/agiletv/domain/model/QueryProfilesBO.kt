/*
 * Mutable holder for a profile query result, with hand-written value equality, hashing and string
 * form. Each of these reads all six properties, so the three lateinit strings must be assigned
 * before any of them is called.
 */
package com.lormefen.agiletv.domain.model

class QueryProfilesBO {
    var retcode: Long? = null
    var profilelist: List<ProfileBO>? = null
    /**
     * Reading these lateinit properties before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var subscriberId: String
    lateinit var userToken: String
    lateinit var counttotal: String
    var profilePINEnable = 0

    constructor()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QueryProfilesBO) return false

        if (retcode != other.retcode) return false
        // Uses List equality, so the two lists must hold equal profiles in the same order.
        if (profilelist != other.profilelist) return false
        if (subscriberId != other.subscriberId) return false
        if (userToken != other.userToken) return false
        if (counttotal != other.counttotal) return false
        if (profilePINEnable != other.profilePINEnable) return false

        return true
    }

    /**
     * Null nullable fields count as 0, keeping hashes consistent with equals.
     */
    override fun hashCode(): Int {
        var result = retcode?.hashCode() ?: 0
        result = 31 * result + (profilelist?.hashCode() ?: 0)
        result = 31 * result + subscriberId.hashCode()
        result = 31 * result + userToken.hashCode()
        result = 31 * result + counttotal.hashCode()
        result = 31 * result + profilePINEnable
        return result
    }

    override fun toString(): String {
        return "QueryProfilesBO(retcode=$retcode, profilelist=$profilelist, subscriberId=$subscriberId, userToken=$userToken, counttotal=$counttotal, profilePINEnable=$profilePINEnable)"
    }
}
