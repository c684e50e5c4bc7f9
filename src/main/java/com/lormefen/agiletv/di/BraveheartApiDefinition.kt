/*
 * Creates the BraveheartAPI proxy from the Retrofit qualified "braveheart_api", which
 * BraveheartClientRetrofitDefinition builds. The Koin parameters passed in are not read.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.api.BraveheartAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object BraveheartApiDefinition : (Scope, ParametersHolder) -> BraveheartAPI {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): BraveheartAPI = scope.get<Retrofit>(qualifier = named("braveheart_api")).create(BraveheartAPI::class.java)
}
