/*
 * Declares Koin bindings for presentation-layer network monitoring: one NetworkCallback instance
 * is built from the "ApplicationScope" coroutine scope, a ConnectivityManager and a validation use
 * case. Because the module is a getter, each read builds a new Module.
 */
package com.lormefen.agiletv.di

import android.content.Context
import android.net.ConnectivityManager
import com.lormefen.agiletv.featureflags.data.models.listener.PlayerListener
import com.lormefen.agiletv.presentation.common.NetworkCallback
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val basePresentationModule: Module
    get() = module {
        factory { androidContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
        // The safe cast gives null when the application does not implement PlayerListener, so this
        // binding is nullable.
        factory<PlayerListener?> { androidApplication() as? PlayerListener }
        single {
            // Startup needs a CoroutineScope registered under this exact name.
            val coroutineContext: CoroutineScope = get(qualifier = named("ApplicationScope"))
            val connectivityManager: ConnectivityManager = get()
            NetworkCallback(
                appScope = coroutineContext,
                connectivityManager = connectivityManager,
                connectivityValidationUseCase = get()
            )
        }
    }
