package com.lormefen.agiletv.presentation.ui.navigation.di

import com.lormefen.agiletv.presentation.ui.navigation.utils.NavigationAnalytics
import com.lormefen.agiletv.presentation.ui.navigation.utils.NavigationAnalyticsInterface
import org.koin.dsl.module

/**
 * Dependency injection module for navigation analytics.
 *
 * Provides the [NavigationAnalyticsInterface] implementation as a singleton,
 * so a single [NavigationAnalytics] instance is shared across navigation components.
 *
 */
val navigationAnalyticsModule = module {
    // Koin creates this single lazily on first request and returns that same instance to every
    // component that asks for the interface.
    single<NavigationAnalyticsInterface> { NavigationAnalytics() }
}
