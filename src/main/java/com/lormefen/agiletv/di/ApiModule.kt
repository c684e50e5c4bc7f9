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
import retrofit2.Retrofit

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
    single(named("pubfrontal_client")) {
        getOkHttpClient(
            loggingInterceptor = get(),
            performanceInterceptor = get(),
            requestInformationInterceptor = get(),
            serviceDownInterceptor = get(),
            registerInterceptor = get(),
            traceparentInterceptor = get()
        )
    }

    single(named("agile_client")) {
        getOkHttpClient(
            loggingInterceptor = get(),
            performanceInterceptor = get(),
            requestInformationInterceptor = get(),
            serviceDownInterceptor = get(),
            registerInterceptor = get(),
            traceparentInterceptor = get()
        )
    }

    single(named("braveheart_client")) {
        getOkHttpClient(
            loggingInterceptor = get(),
            performanceInterceptor = get(),
            requestInformationInterceptor = get(),
            serviceDownInterceptor = get(),
            registerInterceptor = get(),
            traceparentInterceptor = get()
        )
    }

    single(named("config_client")) {
        getOkHttpClient(
            loggingInterceptor = get(),
            performanceInterceptor = get(),
            requestInformationInterceptor = get(),
            serviceDownInterceptor = get(),
            registerInterceptor = get(),
            traceparentInterceptor = get()
        )
    }

    single(named("itaas_client")) {
        getOkHttpClient(
            loggingInterceptor = get(),
            performanceInterceptor = get(),
            requestInformationInterceptor = get(),
            serviceDownInterceptor = get(),
            registerInterceptor = get(),
            traceparentInterceptor = get()
        )
    }

    single(named("register_client")) {
        getOkHttpClient(
            loggingInterceptor = get(),
            performanceInterceptor = get(),
            requestInformationInterceptor = get(),
            serviceDownInterceptor = get(),
            registerInterceptor = get(),
            traceparentInterceptor = get()
        )
    }

    single(named("orchestrator_client")) {
        getOkHttpClient(
            loggingInterceptor = get(),
            performanceInterceptor = get(),
            requestInformationInterceptor = get(),
            serviceDownInterceptor = get(),
            registerInterceptor = get(),
            traceparentInterceptor = get()
        )
    }

    // The qualifier strings must match the client names exactly. Koin resolves them only at
    // runtime, so a typo compiles but fails on first injection.
    single(named("agile_api")) {
        getRetrofit(
            callFactory = get(named("agile_client")),
            gson = get(),
            errorAdapterFactory = get()
        )
    }

    // The Retrofit is named "agilePubFrontal_api" but its client is "pubfrontal_client"; the two
    // names do not follow the same pattern.
    single(named("agilePubFrontal_api")) {
        getRetrofit(
            callFactory = get(named("pubfrontal_client")),
            gson = get(),
            errorAdapterFactory = get()
        )
    }

    single(named("braveheart_api")) {
        getRetrofit(
            callFactory = get(named("braveheart_client")),
            gson = get(),
            errorAdapterFactory = get()
        )
    }

    single(named("config_api")) {
        getRetrofit(
            callFactory = get(named("config_client")),
            gson = get(),
            errorAdapterFactory = get()
        )
    }

    single(named("itaas_api")) {
        getRetrofit(
            callFactory = get(named("itaas_client")),
            gson = get(),
            errorAdapterFactory = get()
        )
    }

    single(named("register_api")) {
        getRetrofit(
            callFactory = get(named("register_client")),
            gson = get(),
            errorAdapterFactory = get()
        )
    }

    single(named("orchestrator_api")) {
        getRetrofit(
            callFactory = get(named("orchestrator_client")),
            gson = get(),
            errorAdapterFactory = get()
        )
    }

    // As a factory, every injection calls create() and gets a new service proxy. The Retrofit and
    // OkHttp client behind it stay the same singletons.
    factory {
        get<Retrofit>(named("agile_api")).create(AgileAPI::class.java)
    }

    factory {
        get<Retrofit>(named("agilePubFrontal_api")).create(AgilePubFrontalAPI::class.java)
    }

    factory {
        get<Retrofit>(named("braveheart_api")).create(BraveheartAPI::class.java)
    }

    factory {
        get<Retrofit>(named("config_api")).create(AgileConfigAPI::class.java)
    }

    factory {
        get<Retrofit>(named("itaas_api")).create(ItaasAPI::class.java)
    }

    factory {
        get<Retrofit>(named("register_api")).create(RegisterAPI::class.java)
    }

    factory {
        get<Retrofit>(named("orchestrator_api")).create(OrchestratorAPI::class.java)
    }

    factory {
        ConnectivityChecker(context = get())
    }

    // The interceptors are factories, but each is built only when a client singleton is first
    // created, not on every request.
    factory {
        PerformanceInterceptor(logAnalyticsRepository = get(), firebaseSettingsRepository = get())
    }

    factory {
        RegisterInterceptor(authenticationManager = get())
    }

    factory {
        RequestInformationInterceptor(sessionManager = get())
    }

    factory {
        ServiceDownInterceptor(serviceDownManager = get())
    }

    // Needs no dependencies, unlike the other interceptors, which depend on managers or
    // repositories bound elsewhere.
    factory {
        TraceparentInterceptor()
    }

    // Each get() returns a new default Gson. The Retrofit singletons each keep the instance they
    // received when created.
    factory {
        Gson()
    }
}
