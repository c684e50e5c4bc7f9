/*
 * Supplies presentation-layer objects through Koin, pulling in basePresentationModule and
 * registering only factories, so each injection builds a fresh instance. The navigation and swipe
 * factories need runtime parameters passed in at the injection site.
 */
package com.lormefen.agiletv.di

import android.app.Activity
import androidx.navigation.NavController
import com.lormefen.agiletv.presentation.common.NavigationTracker
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowsScrollStateHolder
import com.lormefen.agiletv.presentation.ui.navigation.utils.NavigationActions
import com.github.pwittchen.swipe.library.rx2.Swipe
import com.github.pwittchen.swipe.library.rx2.SwipeListener
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Declared with a getter, so each access builds a new module object rather than reusing one.
 */
val presentationModule
    get() = module {

        includes(
            basePresentationModule
        )

        // Lays items out in rows, centred along the row, with each item stretched to the row's
        // height.
        factory { FlexboxLayoutManager(androidContext()).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.CENTER
            alignItems = AlignItems.STRETCH
        } }

        // Callers must pass the parameters in this order, Activity then NavController, because
        // Koin binds them by position.
        factory { (activity: Activity, controller: NavController) ->
            NavigationActions(activity, controller)
        }

        factory { (listener: SwipeListener) ->
            Swipe().apply { setListener(listener) }
        }

        factory { NavigationTracker() }

        factory { RowsScrollStateHolder() }
    }
