/*
 * Requests the items related to a live entry, scoped to the current profile and its allowed
 * channels, and returns them as a ServiceContentResponse. run guards fetch, so a failure from the
 * request, parsing or mapping reaches the caller as a result, never as a thrown Exception. In
 * prefetch mode only the HTTP status is checked. Otherwise the body is parsed, errors are
 * reported, and the items are mapped in parallel.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.BraveheartResultDTO
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.parallelMap
import com.lormefen.agiletv.commons.utils.EMPTY

/**
 * Fetches the content related to a live item and maps it to navigation rows.
 * Any exception is reported and turned into an UNKNOWN error result.
 */
internal class LiveDetailRelatedCall(
  private val dataSource: BraveheartRemoteDataSourceImpl,
  private val onlyPrefetch: Boolean,
  private val onBuildPrefetchResponse: (() -> ServiceContentResponse)?,
  private val hasParams: Boolean?,
  private val callerName: String,
  private val id: String,
  private val profileDataSource: BraveheartRemoteDataSourceImpl,
  private val similarToPid: String,
  private val limit: Int,
  private val contentTypes: String,
  private val liveContentTypes: String,
  private val parentalRating: String,
  private val contentGenrePids: String,
  private val subscriptionPremiumProviders: String,
  private val token: String,
  private val userProviders: List<ProviderBO>,
) {
  suspend fun run(): Result<ServiceContentResponse> =
    try {
      fetch()
    } catch (exception: Exception) {
      dataSource.reportError(callerName = callerName, exception = exception, message = exception.message)
      Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, exception)
    }

  private suspend fun fetch(): Result<ServiceContentResponse> {
    // The profile id and the channel list come from profileDataSource, while the API and error
    // reporting use dataSource; catch-up filtering is always requested.
    val response = dataSource.braveheartApi.getLiveDetailRelated(
      id = id,

      profileId = profileDataSource._profileId,
      similarToPid = similarToPid,
      limit = limit,
      contentTypes = contentTypes,
      liveContentTypes = liveContentTypes,
      parentalRating = parentalRating,
      contentGenrePids = contentGenrePids,
      filterHasCatchup = true,
      subscriptionPremiumProviders = subscriptionPremiumProviders,
      includeOnlyChannels = profileDataSource.allowedChannelsSorted(),
      token = token
    )
    // Both the flag and a builder are needed. The body is then never parsed, so a successful
    // response yields whatever the builder returns.
    if (onlyPrefetch && onBuildPrefetchResponse != null) {
      return if (response.isSuccessful) Result.Success(onBuildPrefetchResponse()) else Result.Error(response.code())
    }
    // A null items list becomes an empty content list, not an error.
    return when (val result = response.create(BraveheartResultDTO::class.java)) {
      is Result.Error -> {
        dataSource.reportError(response, result, hasParams)
        Result.Error(result.code, result.error, result.exception)
      }
      is Result.Success -> {
        // Successful parses still go through checkErrorCode, with hasParams passed as
        // removeLastPath.
        dataSource.checkErrorCode(response, removeLastPath = hasParams)
        val items = result.data.items?.parallelMap(f = LiveDetailRelatedTransform(userProviders)::invoke) ?: emptyList()
        Result.Success(ServiceContentResponse(contentList = items))
      }
    }
  }
}
