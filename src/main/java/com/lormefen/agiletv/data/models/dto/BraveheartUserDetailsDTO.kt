/*
 * Models the user-details reply. Gson reads the key result into userData, which holds the account
 * fields, and customData nests inside it with lists for login status and push tokens. userData has
 * no default, so the outer class gets no no-arg constructor.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class BraveheartUserDetailsDTO(

    @SerializedName("result")
    val userData: BraveheartUserDataResult?
) {
    data class BraveheartUserDataResult(
        var customData: CustomData? = null,
        var devices: List<Any>? = null,
        var externalId: String? = null,
        var id: String? = null,
        var name: String? = null,
        var products: List<Any>? = null
    ) {
        data class CustomData
        /**
         * Every field is private and has no default, so outside code has no getters for them, and
         * Gson fills them by reflection. The two arr_ keys map to the plain list names.
         */
        constructor(
            private val appVersion: String?,
            @SerializedName("arr_externalLoginStatus")
            private val loginStatusList: List<ExternalLoginStatus>?,
            @SerializedName("arr_userPushNotificationTokens")
            private val pushNotificationsList: List<String>?,
            private val callCenterNumber: String?,
            private val dateAdded: Long?,
            private val email: String?,
            private val nif: String?,
            private val productId: String?,
            private val multicastEnabled: Boolean?,
            private val multicastRequired: Boolean?
        ) {
            // One element of loginStatusList, matched by its Kotlin field names.
            data class ExternalLoginStatus(
                var email: String? = null,
                var externalLoginStatus: String? = null,
                var key: String? = null,
                var lastCheckTime: Long? = null,
                var providerName: String? = null
            )
        }
    }
}
