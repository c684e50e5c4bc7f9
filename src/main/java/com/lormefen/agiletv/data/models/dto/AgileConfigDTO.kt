/*
 * Maps the app's remote configuration, keyed by hyphenated names, to an AgileConfigBO. Scalar
 * settings pass straight through, and the connection-check, player and services sections are
 * nested DTOs converted by their own transform methods. Nullable Long settings stay null when
 * absent, while maxStale and requestInteractionDialogTime fall back to 0.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.AgileConfigBO
import com.lormefen.agiletv.domain.model.PlayerConfigBO
import com.lormefen.agiletv.domain.model.ServicesConfigBO
import com.lormefen.agiletv.domain.model.connection.ConnectionCheckBO
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson starts from
 * these defaults; a missing nested section therefore arrives as an empty DTO, while an explicit
 * JSON null replaces it with null.
 */
class AgileConfigDTO(
    @SerializedName("bookmark-update-interval")
    private val bookmarkUpdateInterval: Long? = null,
    @SerializedName("branovex-forced-date")
    private val branovexForcedDate: Long? = null,
    @SerializedName("change-email-url")
    private val changeEmailUrl : String = String.EMPTY,
    @SerializedName("channel-add-to-live-ms")
    private val channelAddToLiveMs: Long? = null,
    @SerializedName("connection-check")
    private val connectionCheck: ConnectionCheckDTO? = ConnectionCheckDTO(),
    @SerializedName("consolidated-service-url")
    private val consolidatedServiceUrl: String = String.EMPTY,
    @SerializedName("content-sorting-datasource-url")
    private val contentSortingDatasourceUrl: String = String.EMPTY,
    @SerializedName("image-service-url")
    private val imageServiceUrl : String = String.EMPTY,
    @SerializedName("keycloak-url")
    private val keycloakUrl: String = String.EMPTY,
    @SerializedName("max-stale")
    private val maxStale: Long = 0L,
    @SerializedName("player-config")
    private val playerConfig: PlayerConfigDTO? = PlayerConfigDTO(),
    @SerializedName("recover-mail-url")
    private val recoverMailUrl: String = String.EMPTY,
    @SerializedName("recover-pass-url")
    private val recoverPassUrl: String = String.EMPTY,
    @SerializedName("reminder-display-time")
    private val reminderDisplayTime: Long? = null,
    @SerializedName("request-interaction-dialog-time")
    private val requestInteractionDialogTime: Long = 0L,
    @SerializedName("services-config")
    private val servicesConfig: ServicesConfigDTO? = ServicesConfigDTO(),
    @SerializedName("signup-url")
    private val signUpUrl : String = String.EMPTY
) {
    // The nested sections use safe calls, so a section set to null in the JSON yields a null field
    // in the business object, while a missing section still yields the transform of its empty
    // default DTO.
    fun transform() = AgileConfigBO(
        bookmarkUpdateInterval = bookmarkUpdateInterval,
        branovexForcedDate = branovexForcedDate,
        changeEmailUrl = changeEmailUrl,
        channelAddToLiveMs = channelAddToLiveMs,
        connectionCheck = connectionCheck?.transform(),
        consolidatedServiceUrl = consolidatedServiceUrl,
        contentSortingDatasourceUrl = contentSortingDatasourceUrl,
        imageServiceUrl = imageServiceUrl,
        keycloakUrl = keycloakUrl,
        maxStale = maxStale,
        playerConfig = playerConfig?.transform(),
        recoverMailUrl = recoverMailUrl,
        recoverPassUrl = recoverPassUrl,
        reminderDisplayTime = reminderDisplayTime,
        requestInteractionDialogTime = requestInteractionDialogTime,
        servicesConfig = servicesConfig?.transform() ?: null,
        signUpUrl = signUpUrl
    )
}
