package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.api.AgileAPI
import com.lormefen.agiletv.data.api.AgileConfigAPI
import com.lormefen.agiletv.data.api.AgilePubFrontalAPI
import com.lormefen.agiletv.data.api.BraveheartAPI
import com.lormefen.agiletv.data.api.ItaasAPI
import com.lormefen.agiletv.data.api.OrchestratorAPI
import com.lormefen.agiletv.data.api.RegisterAPI
import com.lormefen.agiletv.data.interceptor.PerformanceInterceptor
import com.lormefen.agiletv.data.interceptor.RegisterInterceptor
import com.lormefen.agiletv.data.interceptor.RequestInformationInterceptor
import com.lormefen.agiletv.data.interceptor.ServiceDownInterceptor
import com.lormefen.agiletv.data.interceptor.TraceparentInterceptor
import com.lormefen.agiletv.utils.ConnectivityChecker
import com.google.gson.Gson
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Koin DI module for the network layer: logging interceptor, OkHttp clients, Retrofit instances,
 * API services, interceptors and utility classes.
 *
 * Registered beans:
 * - 1 [HttpLoggingInterceptor] (singleton)
 * - 7 OkHttpClients (singletons, qualified): pubfrontal, agile, braveheart, config, itaas,
 *   register, orchestrator
 * - 7 Retrofit instances (singletons, qualified), each backed by one of the clients
 * - 7 API services (factories): AgileAPI, AgilePubFrontalAPI, BraveheartAPI, AgileConfigAPI,
 *   ItaasAPI, RegisterAPI, OrchestratorAPI
 * - 7 Utility classes (factories): ConnectivityChecker, PerformanceInterceptor,
 *   RegisterInterceptor, RequestInformationInterceptor, ServiceDownInterceptor,
 *   TraceparentInterceptor, Gson
 */
internal val apiModule = module {

    // One logging interceptor is shared by all seven clients, so changing its level or redacted
    // headers affects every API at once.
    single {
        HttpLoggingInterceptor().apply {
            // BODY level writes headers as well as bodies to the log, so the Authorization value
            // is masked before anything is written.
            this.redactHeader("Authorization")
            this.level = HttpLoggingInterceptor.Level.BODY
        }
    }

    // Each client is a singleton, so its interceptors are resolved only once. Because the
    // interceptors are factories, every client gets its own instances rather than sharing them.
    single(named("pubfrontal_client"), definition = ApiModuleCachedClient)

    single(named("agile_client"), definition = AgileOkHttpClientFactory)

    single(named("braveheart_client"), definition = BraveHeartOkHttpClientFactory)

    single(named("config_client"), definition = ApiModuleCachedClient)

    single(named("itaas_client"), definition = ApiModuleCachedClient)

    single(named("register_client"), definition = ApiModuleOnboardingClient)

    single(named("orchestrator_client"), definition = ApiModuleCachedClient)

    // The qualifier strings must match the client names exactly. Koin resolves them only at
    // runtime, so a typo compiles but fails on first injection.
    single(named("agile_api"), definition = ApiModuleRetrofitProvider)

    // The Retrofit is named "agilePubFrontal_api" but its client is "pubfrontal_client"; the two
    // names do not follow the same pattern.
    single(named("agilePubFrontal_api"), definition = PubFrontalRetrofitDefinition)

    single(named("braveheart_api"), definition = BraveheartClientRetrofitDefinition)

    single(named("config_api"), definition = ConfigRetrofitDefinition)

    single(named("itaas_api"), definition = ItaasRetrofitDefinition)

    single(named("register_api"), definition = RegisterRetrofitDefinition)

    single(named("orchestrator_api"), definition = OrchestratorRetrofitDefinition)

    // As a factory, every injection calls create() and gets a new service proxy. The Retrofit and
    // OkHttp client behind it stay the same singletons.
    factory(definition = AgileApiDefinition)

    factory(definition = AgilePubFrontalApiDefinition)

    factory(definition = BraveheartApiDefinition)

    factory(definition = AgileConfigApiDefinition)

    factory(definition = ItaasApiFactory)

    factory(definition = RegisterApiFactory)

    factory(definition = OrchestratorApiFactory)

    factory(definition = ConnectivityCheckerFactory)

    // The interceptors are factories, but each is built only when a client singleton is first
    // created, not on every request.
    factory(definition = PerformanceInterceptorFactory)

    factory(definition = RegisterInterceptorFactory)

    factory(definition = RequestInformationInterceptorFactory)

    factory(definition = ServiceDownInterceptorFactory)

    // Needs no dependencies, unlike the other interceptors, which depend on managers or
    // repositories bound elsewhere.
    factory(definition = TraceparentInterceptorFactory)

    // Each get() returns a new Gson that parses rows with RowDTODeserializer. The Retrofit
    // singletons each keep the instance they received when created.
    factory(definition = GsonFactory)
}

/**
 * Retrofit rejects a base URL without a trailing slash and throws when the builder is used, not
 * when a call is made.
 */
internal fun provideRetrofit(
    client: OkHttpClient,
    gson: Gson,
    urlBase: String,
): Retrofit =
    Retrofit.Builder()
        .baseUrl(urlBase)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
