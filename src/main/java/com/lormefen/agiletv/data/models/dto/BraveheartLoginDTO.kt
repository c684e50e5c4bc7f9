/*
 * Parses the login response, whose customer data is nested under result and customer, and flattens
 * it into one BraveheartLoginBO. transform walks the nested Login and CustomerInfo with safe
 * calls, so a missing level yields defaults instead of failing. Absent strings become empty and
 * absent multicast flags become false, while adGroups, bossId and region stay null.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.google.gson.annotations.SerializedName

/**
 * If login ends up null, transform still succeeds and returns a domain object made only of
 * defaults.
 */
data class BraveheartLoginDTO(
    @SerializedName("result")
    private val login: Login? = Login()
) {
    /**
     * customerId becomes the domain id, and token and expiration are copied as plain strings
     * without parsing.
     */
    data class Login(
        @SerializedName("customer")
        val customer: CustomerInfo? = CustomerInfo(),

        @SerializedName("customerId")
        val customerId: String? = String.EMPTY,

        @SerializedName("expiration")
        val expiration: String? = String.EMPTY,

        @SerializedName("externalResponseCode")
        private val externalResponseCode: String? = String.EMPTY,

        @SerializedName("token")
        val token: String? = String.EMPTY
    ) {
        /**
         * Unlike the other strings, bossId and regionId default to null and stay nullable in the
         * domain object, where regionId appears as region.
         */
        data class CustomerInfo(
            @SerializedName("adGroups")
            val adGroups: List<AdsGroupsInfo>? = null,

            @SerializedName("bossId")
            val bossId: String? = null,

            @SerializedName("callCenterNumber")
            val callCenterNumber: String? = String.EMPTY,

            @SerializedName("multicastEnabled")
            val multicastEnabled: Boolean? = false,

            @SerializedName("multicastRequired")
            val multicastRequired: Boolean? = false,

            @SerializedName("productId")
            val productId: String? = String.EMPTY,

            @SerializedName("regionId")
            val region: String? = null
        ) {
            /**
             * transform reduces each group to its id, giving the domain a list of id strings in
             * the order received.
             */
            data class AdsGroupsInfo(
                val id: String
            )
        }
    }

    /**
     * @return Converted data from DTO to domain objects
     */
    fun transform(): BraveheartLoginBO =
        BraveheartLoginBO(
            adGroups = login?.customer?.adGroups?.map { it.id },
            bossId = login?.customer?.bossId,
            callCenterNumber = login?.customer?.callCenterNumber.orEmpty(),
            expiration = login?.expiration.orEmpty(),
            id = login?.customerId.orEmpty(),
            multicastEnabled = login?.customer?.multicastEnabled ?: false,
            multicastRequired = login?.customer?.multicastRequired ?: false,
            productId = login?.customer?.productId.orEmpty(),
            region = login?.customer?.region,
            token = login?.token.orEmpty()
        )
}
