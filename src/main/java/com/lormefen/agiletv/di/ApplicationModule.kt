/*
 * Koin module that registers app-wide singletons: an event bus, the WorkManager tied to the
 * Android application, and a qualified coroutine scope.
 */
package com.lormefen.agiletv.di

import androidx.work.WorkManager
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.data.utils.ApplicationEventBus
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * A getter, so each access builds a new Module instance.
 */
val applicationModule: Module
    get() = module {
        single { ApplicationEventBus() }
        single<WorkManager> { WorkManager.getInstance(androidApplication()) }

        // Created lazily on first request under this qualifier. It needs a CoroutineContext bound
        // as "ioDispatcher" elsewhere, or resolution fails. The name falls back to simple names if
        // canonicalName is null.
        single(qualifier = named("ApplicationScope")) {
            // Main scope running on the IO dispatcher, named after the application's companion
            (MainScope() + get<CoroutineContext>(qualifier = named("ioDispatcher"))) + CoroutineName(
                AgileApplication.Companion::class.java.canonicalName
                    ?: AgileApplication.Companion::class.simpleName
                    ?: AgileApplication.Companion::class.java.simpleName
            )
        }
    }
