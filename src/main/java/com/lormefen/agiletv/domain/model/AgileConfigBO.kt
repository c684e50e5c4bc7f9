/*
 * Holds the app's remote configuration as Gson maps it from hyphenated JSON keys: service URLs,
 * timing values, and nested connection-check, player and services configs. Every property has a
 * default, so the class can be built with no arguments. Equality and hashing cover every property,
 * and the nested objects take part through their own equals and hashCode. All properties are val
 * and there are no copy or update methods, so a changed configuration means a new instance.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.connection.ConnectionCheckBO
import com.google.gson.annotations.SerializedName

/**
 * Optional Longs default to null and readers must null-check them, while maxStale and
 * requestInteractionDialogTime default to 0. The nested configs start as fresh instances but stay
 * nullable, so a caller can still pass null for them.
 */
class AgileConfigBO(
    @SerializedName("bookmark-update-interval")
    val bookmarkUpdateInterval: Long? = null,
    @SerializedName("branovex-forced-date")
    private val branovexForcedDate: Long? = null,
    @SerializedName("change-email-url")
    val changeEmailUrl: String = String.EMPTY,
    @SerializedName("channel-add-to-live-ms")
    val channelAddToLiveMs: Long? = null,
    @SerializedName("connection-check")
    val connectionCheck: ConnectionCheckBO? = ConnectionCheckBO(),
    @SerializedName("consolidated-service-url")
    val consolidatedServiceUrl: String = String.EMPTY,
    @SerializedName("content-sorting-datasource-url")
    val contentSortingDatasourceUrl: String = String.EMPTY,
    @SerializedName("image-service-url")
    val imageServiceUrl: String = String.EMPTY,
    @SerializedName("keycloak-url")
    val keycloakUrl: String = String.EMPTY,
    @SerializedName("max-stale")
    val maxStale: Long = 0,
    @SerializedName("player-config")
    val playerConfig: PlayerConfigBO? = PlayerConfigBO(),
    @SerializedName("recover-mail-url")
    val recoverMailUrl: String = String.EMPTY,
    @SerializedName("recover-pass-url")
    val recoverPassUrl: String = String.EMPTY,
    @SerializedName("reminder-display-time")
    val reminderDisplayTime: Long? = null,
    @SerializedName("request-interaction-dialog-time")
    private val requestInteractionDialogTime: Long = 0,
    @SerializedName("services-config")
    val servicesConfig: ServicesConfigBO? = ServicesConfigBO(),
    @SerializedName("signup-url")
    val signUpUrl: String = String.EMPTY
) {
    // All seventeen properties are compared, private ones included, so configs that differ only in
    // branovexForcedDate or requestInteractionDialogTime are unequal. A new property must be added
    // here, in hashCode and in toString.
    override fun equals(other: Any?): Boolean {
        // The reference check is only a shortcut. The is check admits nothing but AgileConfigBO,
        // which cannot be subclassed because it is not open.
        if (this === other) return true
        if (other !is AgileConfigBO) return false

        if (bookmarkUpdateInterval != other.bookmarkUpdateInterval) return false
        if (branovexForcedDate != other.branovexForcedDate) return false
        if (changeEmailUrl != other.changeEmailUrl) return false
        if (channelAddToLiveMs != other.channelAddToLiveMs) return false
        // connectionCheck, playerConfig and servicesConfig compare through their own equals, and
        // != counts two nulls as equal.
        if (connectionCheck != other.connectionCheck) return false
        if (consolidatedServiceUrl != other.consolidatedServiceUrl) return false
        if (contentSortingDatasourceUrl != other.contentSortingDatasourceUrl) return false
        if (imageServiceUrl != other.imageServiceUrl) return false
        if (keycloakUrl != other.keycloakUrl) return false
        if (maxStale != other.maxStale) return false
        if (playerConfig != other.playerConfig) return false
        if (recoverMailUrl != other.recoverMailUrl) return false
        if (recoverPassUrl != other.recoverPassUrl) return false
        if (reminderDisplayTime != other.reminderDisplayTime) return false
        if (requestInteractionDialogTime != other.requestInteractionDialogTime) return false
        if (servicesConfig != other.servicesConfig) return false
        if (signUpUrl != other.signUpUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // Null properties add 0, and each step multiplies the running value by 31 before adding
        // the next hash, with overflow wrapping silently. With bookmarkUpdateInterval null and
        // branovexForcedDate 5, result is 0 here and becomes 31 * 0 + 5 = 5 after the next line.
        var result = bookmarkUpdateInterval?.hashCode() ?: 0
        result = 31 * result + (branovexForcedDate?.hashCode() ?: 0)
        result = 31 * result + changeEmailUrl.hashCode()
        result = 31 * result + (channelAddToLiveMs?.hashCode() ?: 0)
        result = 31 * result + (connectionCheck?.hashCode() ?: 0)
        result = 31 * result + consolidatedServiceUrl.hashCode()
        result = 31 * result + contentSortingDatasourceUrl.hashCode()
        result = 31 * result + imageServiceUrl.hashCode()
        result = 31 * result + keycloakUrl.hashCode()
        result = 31 * result + maxStale.hashCode()
        result = 31 * result + (playerConfig?.hashCode() ?: 0)
        result = 31 * result + recoverMailUrl.hashCode()
        result = 31 * result + recoverPassUrl.hashCode()
        result = 31 * result + (reminderDisplayTime?.hashCode() ?: 0)
        // The private dialog time takes part here as it does in equals, so equal configs hash
        // alike.
        result = 31 * result + requestInteractionDialogTime.hashCode()
        result = 31 * result + (servicesConfig?.hashCode() ?: 0)
        result = 31 * result + signUpUrl.hashCode()
        return result
    }

    override fun toString(): String {
        // Every property appears, private ones included, and the nested configs print through
        // their own toString; the output holds all URLs in full.
        return "AgileConfigBO(" +
            "bookmarkUpdateInterval=$bookmarkUpdateInterval, " +
            "branovexForcedDate=$branovexForcedDate, " +
            "changeEmailUrl=$changeEmailUrl, " +
            "channelAddToLiveMs=$channelAddToLiveMs, " +
            "connectionCheck=$connectionCheck, " +
            "consolidatedServiceUrl=$consolidatedServiceUrl, " +
            "contentSortingDatasourceUrl=$contentSortingDatasourceUrl, " +
            "imageServiceUrl=$imageServiceUrl, " +
            "keycloakUrl=$keycloakUrl, " +
            "maxStale=$maxStale, " +
            "playerConfig=$playerConfig, " +
            "recoverMailUrl=$recoverMailUrl, " +
            "recoverPassUrl=$recoverPassUrl, " +
            "reminderDisplayTime=$reminderDisplayTime, " +
            "requestInteractionDialogTime=$requestInteractionDialogTime, " +
            "servicesConfig=$servicesConfig, " +
            "signUpUrl=$signUpUrl" +
            ")"
    }
}
