/*
 * Creates the ItaasAPI implementation from the Retrofit registered as itaas_api, so its calls use
 * that instance's settings; resolution throws if no Retrofit has that name.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.api.ItaasAPI
import kotlin.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ItaasApiFactory : Function2<Scope, ParametersHolder, ItaasAPI> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): ItaasAPI = scope.get<Retrofit>(qualifier = named("itaas_api")).create(ItaasAPI::class.java)
}
