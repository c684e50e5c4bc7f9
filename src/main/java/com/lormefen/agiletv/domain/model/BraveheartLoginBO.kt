/*
 * Holds a login response whose fields Gson maps by their serialized names, exposes read-only
 * getters for some of them, and tells whether the login token has expired. isTokenExpired asks the
 * private timeToExpire, which parses the expiration text with a fixed UTC pattern and subtracts
 * the current instant. Equality and hashing cover all ten fields.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.utils.dateToMillis
import com.google.gson.annotations.SerializedName
import org.threeten.bp.Instant

/**
 * Only id and token have no default, so Kotlin callers must always pass them; callCenterNumber,
 * expiration and multicastRequired have no getter.
 */
class BraveheartLoginBO(
    @SerializedName("adGroups")
    private val adGroups: List<String?>? = null,
    @SerializedName("bossId")
    private val bossId: String? = null,
    @SerializedName("callCenterNumber")
    private val callCenterNumber: String = String.EMPTY,
    @SerializedName("expiration")
    private val expiration: String? = String.EMPTY,
    @SerializedName("id")
    private val id: String,
    @SerializedName("multicastEnabled")
    private val multicastEnabled: Boolean = false,
    @SerializedName("multicastRequired")
    private val multicastRequired: Boolean = false,
    @SerializedName("productId")
    private val productId: String = String.EMPTY,
    @SerializedName("region")
    private val region: String? = null,
    @SerializedName("token")
    private val token: String
) {

    fun getAdGroups(): List<String?>? = adGroups

    fun getBossId(): String? = bossId

    fun getId(): String = id

    fun getMulticastEnabled(): Boolean = multicastEnabled

    fun getProductId(): String = productId

    fun getRegion(): String? = region

    fun getToken(): String = token

    private fun timeToExpire(): Long {
        // The expiration is parsed to milliseconds and now is the clock's milliseconds, so the
        // difference is in milliseconds. It turns negative once the expiration has passed.
        return expiration.dateToMillis("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") -
                Instant.now().toEpochMilli()
    }

    /**
     * Compares every field in declaration order, including the ones with no getter, and returns at
     * the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BraveheartLoginBO) return false

        if (adGroups != other.adGroups) return false
        if (bossId != other.bossId) return false
        if (callCenterNumber != other.callCenterNumber) return false
        if (expiration != other.expiration) return false
        if (id != other.id) return false
        if (multicastEnabled != other.multicastEnabled) return false
        if (multicastRequired != other.multicastRequired) return false
        if (productId != other.productId) return false
        if (region != other.region) return false
        if (token != other.token) return false

        return true
    }

    /**
     * Mixes the same fields that equals compares with the usual 31 multiplier, counting null as 0
     * and a boolean as 1 or 0, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = adGroups?.hashCode() ?: 0
        result = 31 * result + (bossId?.hashCode() ?: 0)
        result = 31 * result + callCenterNumber.hashCode()
        result = 31 * result + (expiration?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + (if (multicastEnabled) 1 else 0)
        result = 31 * result + (if (multicastRequired) 1 else 0)
        result = 31 * result + productId.hashCode()
        result = 31 * result + (region?.hashCode() ?: 0)
        result = 31 * result + token.hashCode()
        return result
    }

    override fun toString(): String {
        return "BraveheartLoginBO(adGroups=$adGroups, bossId=$bossId, callCenterNumber=$callCenterNumber, expiration=$expiration, id=$id, multicastEnabled=$multicastEnabled, multicastRequired=$multicastRequired, productId=$productId, region=$region, token=$token)"
    }

    /**
     * The exact expiration moment counts as expired: an expiration of 10:00:00.000 read at
     * 10:00:00.000 gives 0, which returns true.
     */
    fun isTokenExpired(): Boolean = timeToExpire() <= 0
}
