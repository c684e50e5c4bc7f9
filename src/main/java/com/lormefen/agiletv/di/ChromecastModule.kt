/*
 * Registers Koin definitions for Chromecast playback: most are factories, so every injection
 * builds a new object, while ChromecastUtils is kept once per open "ChromecastScope" scope and is
 * given the dispatcher qualified "ioDispatcher".
 */
package com.lormefen.agiletv.di

import android.app.Activity
import androidx.mediarouter.media.MediaRouter
import com.lormefen.agiletv.chromecast.components.ChromecastMediaController
import com.lormefen.agiletv.chromecast.dialog.VolumeDialog
import com.lormefen.agiletv.chromecast.dialog.closedcaptions.ClosedCaptionsDialog
import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Declared with a getter, so each read of this property builds a fresh Module object rather than
 * reusing one.
 */
val chromecastModule: Module
    get() = module {
        factory {
            MediaRouter.getInstance(androidApplication())
        }

        // The Activity is not in the graph, so callers must pass it as a definition parameter when
        // resolving the controller.
        factory { (context: Activity) ->
            ChromecastMediaController(
                context,
                get(),
                get(),
                get()
            )
        }
        factory { ClosedCaptionsDialog() }
        factory { VolumeDialog(get()) }

        scope(named("ChromecastScope")) {
            scoped {
                ChromecastUtils(
                    androidContext(),
                    get(named("ioDispatcher")),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get()
                )
            }
        }
    }
