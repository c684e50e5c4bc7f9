/*
 * Registers logging singletons with Koin that share one Firebase-backed RemoteDatabase.
 * FeatureFlagManager is resolved from elsewhere in the graph and must be defined in a loaded
 * module.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.commons.utils.GsonHolder
import com.lormefen.agiletv.data.interceptor.RemoteLogsInterceptor
import com.lormefen.agiletv.featureflags.FeatureFlagManager
import com.lormefen.agiletv.utils.logs.RemoteTimberLogsTree
import com.lormefen.agiletv.utils.remoteDatabase.FirebaseRemoteDatabaseImpl
import com.lormefen.agiletv.utils.remoteDatabase.RemoteDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val remoteDatabaseModule = module {
    // Bound to the interface type so that the get<RemoteDatabase>() lookups below resolve to this
    // one instance.
    single<RemoteDatabase> {
        FirebaseRemoteDatabaseImpl(androidContext())
    }
    single {
        RemoteLogsInterceptor(
            get<RemoteDatabase>(),
            get<FeatureFlagManager>()
        )
    }
    // Serialises with the shared GsonHolder instance.
    single {
        RemoteTimberLogsTree(
            get<RemoteDatabase>(),
            get<FeatureFlagManager>(),
            GsonHolder.gson
        )
    }
}
