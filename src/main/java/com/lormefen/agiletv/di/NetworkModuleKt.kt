/*
 * Declares the Koin modules that wire the data layer: platform helpers, key-value and registry
 * storage, repositories and the HTTP stack. Koin resolves each get() by type and optional
 * qualifier only when a definition is first needed. Declaration order inside and across modules
 * therefore does not matter, but every requested type must be registered in some loaded module.
 * Repositories depend on API services, which come from named Retrofit instances. Those in turn
 * need the Gson, OkHttpClient and interceptors declared in apiModule.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.interceptor.RequestInformationInterceptor
import com.lormefen.agiletv.data.interceptor.ServiceDownInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val networkUtilsModule = module { single<NetworkUtils> { AndroidNetworkUtils(androidContext()) } }

val dataSourceModule =
    module {
        single<KeyValueDataSource> { SharedPreferencesKeyValueDataSource(androidContext()) }
        single<RegistryCache> { FileRegistryCache(get()) }
        single<RegistryReactor> { KeyValueRegistryReactor(get()) }
        single<UserCredentialsManager> {
            UserCredentialsManagerImpl(get(), get(), get())
        }
        single<Registry> { DefaultRegistry(get(), get()) }
        // Exposes whatever getDevicePriorityConsts returns as its own singleton. The value is
        // taken once from the Registry on first injection and reused afterwards.
        single { get<Registry>().getDevicePriorityConsts() }
    }

val repositoryModule =
    module {
        // Configuration
        single<ConfigurationRepository> { AgileConfigurationRepository(get(), get()) }

        // Content
        single<LiveRepository> { AgileLiveRepository(get()) }
        // get(inAppApiQualifier) resolves the first dependency under that qualifier instead of the
        // unqualified definition. The remaining get() calls are resolved by type alone.
        single<MoviesRepository> { AgileMoviesRepository(get(inAppApiQualifier), get(), get()) }
        single<AgileSeriesRepository> { AgileSeriesRepository(get(inAppApiQualifier), get(), get(), get()) }
        single<ItaasRepository> { AgileItaasRepository(get(), get(), get(inAppApiQualifier), get()) }
        single<CastsRepository> { AgileCastsRepository(get(inAppApiQualifier)) }
        single<EpgRepository> { AgileEpgRepository(get(inAppApiQualifier)) }
        single<VodRepository> { AgileVodRepository(get(inAppApiQualifier)) }
        single<HomeRepository> { AgileHomeRepository(get(inAppApiQualifier), get()) }
        // A second, separate single, so HomeRepository and ItaasHomeRepository receive two
        // distinct AgileHomeRepository instances. State held inside one is not seen through the
        // other.
        single<ItaasHomeRepository> {
            AgileHomeRepository(get(inAppApiQualifier), get())
        }

        // Cache
        single<CacheRepository> { AgileCacheRepository(get(named("app_cache"))) }

        // User
        single<SessionRepository> { AgileSessionRepository(get(), get()) }
        single<ProfilesRepository> { AgileProfilesRepository(get(), get()) }
        single<FavoritesRepository> { AgileFavoritesRepository(get(), get()) }
        single<EntitlementsRepository> { AgileEntitlementsRepository(get(), get()) }
        single<ParentalRepository> { AgileParentalRepository(get(), get()) }
        single<PinRepository> { AgilePinRepository(get(), get()) }

        // Offline
        single<OfflineSessionRepository> { AgileOfflineSessionRepositoryImpl(get(named("offline_session_cache"))) }
        single<OfflineSessionAssetRepository> { AgileOfflineSessionAssetRepositoryImpl(get(named("offline_session_asset_cache"))) }
        // Registered by its concrete class with no interface binding, so consumers must inject
        // AgileOfflineRepository itself. All eight constructor arguments are resolved by type.
        single { AgileOfflineRepository(get(), get(), get(), get(), get(), get(), get(), get()) }

        // Login
        single<LoginRepository> { AgileLoginRepository(get(), get()) }

        // Register
        single<RegisterRepository> { AgileRegisterRepository(get(), get(), get()) }

        // UserStatus
        single<UserStatusRepository> { AgileUserStatusRepository(get()) }

        // TC
        single<TermsAndConditionsRepository> { AgileTcRepository(get(), get(), get(), get()) }

        // BlockingService
        single<BlockingServiceRepository> { AgileBlockingServiceRepository(get()) }

        // Booking
        single<BookingRepository> { AgileBookingRepository(get()) }

        // TVApp
        single<TvAppRepository> { AgileTvAppRepository(get()) }

        // T2T-Promotion Contextual
        single<T2TPromotionRepository> { AgileT2TPromotionRepository(get(), get(), get(), get()) }
    }
val apiModule =
    module {
        // serializeNulls makes Gson write null properties as JSON null instead of omitting them.
        // This one instance is shared by every Retrofit built here.
        single<Gson> { GsonBuilder().serializeNulls().create() }
        // factory returns a new ServiceDownInterceptor on each resolution, and bind lets it also
        // be resolved as a plain Interceptor.
        factory { ServiceDownInterceptor(get(), get(), get()) }.bind(Interceptor::class)

        // One shared OkHttpClient. OkHttpClientDefinition pulls its interceptors, cache and event
        // listener from this scope when it is first built.
        single<OkHttpClient>(definition = OkHttpClientDefinition)

        single<HttpLoggingInterceptor>(definition = LoggingInterceptorDefinition)

        single<RequestInformationInterceptor> {
            RequestInformationInterceptor(get())
        }

        // The base URL is read from Registry.getApiURL when this single is first resolved, then
        // kept as long as Koin holds the instance. inAppApiQualifier is passed as a Koin parameter
        // to the OkHttpClient lookup.
        single<Retrofit>(qualifier = named("agile_api")) {
            provideRetrofit(
                client = get { parametersOf(inAppApiQualifier) },
                gson = get(),
                urlBase = get<Registry>().getApiURL(),
            )
        }

        // Each remaining Retrofit is built by its own definition object. The qualifier here is
        // what the matching API definition must request, for example "config_api" for
        // AgileConfigAPI.
        single<Retrofit>(qualifier = named("itaas_client"), definition = ItaasRetrofitDefinition)

        single<Retrofit>(qualifier = named("register_client"), definition = RegisterRetrofitDefinition)

        single<Retrofit>(qualifier = named("orchestrator_client"), definition = OrchestratorRetrofitDefinition)

        single<Retrofit>(qualifier = named("braveheart_api"), definition = BraveheartClientRetrofitDefinition)

        single<Retrofit>(qualifier = named("config_api"), definition = ConfigRetrofitDefinition)

        single<Retrofit>(qualifier = named("agilePubFrontal_api"), definition = PubFrontalRetrofitDefinition)

        // Each injection of these factories creates a fresh service proxy, while the Retrofit
        // behind it stays a single shared instance.
        factory<AgileAPI>(definition = AgileApiDefinition)
        factory<AgilePubFrontalAPI>(definition = AgilePubFrontalApiDefinition)
        factory<BraveheartAPI>(definition = BraveheartApiDefinition)
        factory<AgileConfigAPI>(definition = AgileConfigApiDefinition)
    }
