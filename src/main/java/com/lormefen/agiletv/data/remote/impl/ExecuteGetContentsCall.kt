/*
 * Fetches contents by pids and returns them as navigation row items wrapped in a Result.
 * relatedContents decides which relations and child relations the request asks for and whether a
 * streaming type is sent. The channel filter comes from outer and takes avoidDelayedChannels into
 * account. The prefetch, parse, report and exception steps run in the same order as in the
 * detail-related call.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.models.dto.BraveheartResultDTO
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.enums.RelatedContentTypeEnum
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.parallelMap

internal suspend fun executeGetContentsCall(
    remote: BraveheartRemoteDataSourceImpl,
    onlyPrefetch: Boolean,
    onBuildPrefetchResponse: (() -> List<NavigationRowItem>)?,
    hasParams: Boolean?,
    callerName: String,
    pids: String,
    relatedContents: RelatedContentTypeEnum,
    outer: BraveheartRemoteDataSourceImpl,
    avoidDelayedChannels: Boolean,
    allowedAgeRating: String,
    streamingType: StreamingType?,
    userProviders: List<ProviderBO>,
): Result<List<NavigationRowItem>> =
    try {
        // For NONE, the request sends relatedContents as false, an empty relation list, and no
        // child relations or streaming type.
        val response = remote.braveheartApi.getContents(
            pids = pids,
            relatedContents = relatedContents != RelatedContentTypeEnum.NONE,
            includeRelations = when (relatedContents) {
                // LIVE asks for channel, program, schedule and live series relations on top of the
                // people, deeplink, media and provider relations that VOD also uses.
                RelatedContentTypeEnum.LIVE -> "Actor,Director,Deeplink,Series,LiveChannel,LiveEpisode,LiveProgram,LiveSeries,LiveSeason,LiveSchedule,Episode,Movie,Media,Provider,LastEpisode"
                RelatedContentTypeEnum.VOD -> "Actor,Director,Deeplink,Series,Media,Episode,Provider,FirstEpisode"
                else -> String.EMPTY
            },
            includeChildrenRelations = when (relatedContents) {
                RelatedContentTypeEnum.LIVE -> "LiveSchedule"
                // VOD children get Media and Provider, while LIVE children get only schedules.
                RelatedContentTypeEnum.VOD -> "Media,Provider"
                else -> null
            },
            includeOnlyChannels = outer.allowedChannelsSorted(false, avoidDelayedChannels),
            allowedAgeRating = allowedAgeRating,
            streamingType = when (relatedContents) {
                // A null streamingType stays null even for LIVE or VOD.
                RelatedContentTypeEnum.LIVE,
                RelatedContentTypeEnum.VOD,
                -> streamingType?.value

                else -> null
            }
        )

        // With a builder present, a successful status alone is enough, because the body is not
        // parsed, so an unreadable body still yields Success.
        if (onlyPrefetch && onBuildPrefetchResponse != null) {
            if (response.isSuccessful) {
                Result.Success(onBuildPrefetchResponse())
            } else {
                Result.Error(response.code())
            }
        } else {
            val data = response.create(BraveheartResultDTO::class.java)
            when (data) {
                is Result.Success -> {
                    // Called even after a successful parse; removeLastPath follows hasParams.
                    remote.checkErrorCode(response, removeLastPath = hasParams)

                    // Each item is transformed with the user's providers, and a missing item list
                    // becomes an empty list instead of an error.
                    Result.Success(
                        data
                        .data
                        .items
                        ?.parallelMap { dto -> dto.transform(false, userProviders) }
                        .orEmpty(),
                    )
                }
                is Result.Error -> {
                    remote.reportError(response, data, hasParams)
                    Result.Error(
                        data.code,
                        data.error,
                        data.exception,
                    )
                }
            }
        }
    } catch (e: Exception) {
        // Any Exception, including one thrown by a transform, ends as an UNKNOWN error with an
        // empty message.
        remote.reportError(callerName = callerName, exception = e, message = e.message)
        Result.Error(
            ResponseCode.UNKNOWN.code,
            String.EMPTY,
            e,
        )
    }
