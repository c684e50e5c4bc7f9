/*
 * Declares a use case built on a DttRepository that is typed to return a list of TvChannel. Its
 * Params is abstract and has no members, so callers must pass a subclass.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.repository.DttRepository
import com.lormefen.agiletv.utils.tv.TvChannel

class GetDttChannelsForInputUseCase(
    private val dttRepository: DttRepository
) : UseCase<GetDttChannelsForInputUseCase.Params, List<TvChannel>>() {

    override suspend fun run(params: Params): List<TvChannel> {
        throw NullPointerException()
    }

    abstract class Params
}
