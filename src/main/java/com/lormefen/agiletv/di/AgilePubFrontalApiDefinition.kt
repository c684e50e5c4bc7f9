/*
 * Creates the AgilePubFrontalAPI proxy from the Retrofit qualified "agilePubFrontal_api". The
 * module registers it as a factory, so every injection gets a new proxy over that shared Retrofit.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.api.AgilePubFrontalAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object AgilePubFrontalApiDefinition : (Scope, ParametersHolder) -> AgilePubFrontalAPI {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): AgilePubFrontalAPI =
        scope.get<Retrofit>(qualifier = named("agilePubFrontal_api")).create(AgilePubFrontalAPI::class.java)
}
