/*
 * Yields a RegisterAPI proxy from the Retrofit named register_api, so its calls use that
 * instance's base URL and client, and resolution fails if no such Retrofit exists.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.api.RegisterAPI
import kotlin.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object RegisterApiFactory : Function2<Scope, ParametersHolder, RegisterAPI> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): RegisterAPI = scope
        .get<Retrofit>(qualifier = named("register_api"))
        .create(RegisterAPI::class.java)
}
