/*
 * Koin wiring for Youbora analytics: a fresh YouboraOptions for each request and one shared
 * AnalyticsYoubora built from the Android application.
 */
package com.lormefen.agiletv.analytics.di

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.analytics.AnalyticsYouboraImpl
import com.lormefen.agiletv.analytics.options.YouboraOptions
import com.npaw.youbora.lib6.YouboraLog
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val analyticsModule = module {
    factory {
        YouboraOptions()
    }
    single<AnalyticsYoubora> {
        // Silences Youbora logging when the singleton is first created, before the implementation
        // is built.
        YouboraLog.setDebugLevel(YouboraLog.Level.SILENT)
        AnalyticsYouboraImpl(
            androidApplication(),
            get<YouboraOptions>()
        )

    }
}
