/*
 * Defines a Koin module that builds the objects the video player needs: the audio manager, a
 * playlist controller, the player, a license loader and several player plugins. Every binding is a
 * factory, so each lookup creates a new instance and callers never share one.
 */
package com.lormefen.agiletv.di

import android.content.Context
import android.media.AudioManager
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.presentation.components.BranovexPlayer
import com.lormefen.agiletv.presentation.components.SchedulesCache
import com.lormefen.agiletv.utils.CustomLicenseLoader
import com.branovex.android.exoplayer2.ext.amlnativeplayer.IPTVPlugin
import com.branovex.android.player.SingleControllerPlaylist
import com.branovex.sdk.debug.DebugPlugin
import com.branovex.sdk.ima.ImaPlugin
import com.branovex.sdk.okhttp.OkHttpPlugin
import com.branovex.sdk.subtitles.SubtitlesPlugin
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Because this is a getter, every read builds a new Module with new definitions instead of
 * returning a stored one.
 */
val basePlayerModule: Module
    get() = module {
        factory { androidContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager }

        // Callers must pass the listener when they resolve this, with parametersOf; Koin cannot
        // build it otherwise.
        factory { (listener: SingleControllerPlaylist.PlaylistListener) ->
            SingleControllerPlaylist(
                androidContext(),
                listener
            )
        }

        factory { BranovexPlayer() }

        factory { CustomLicenseLoader(androidApplication().assets) }

        factory {
            // This flag is read on every resolution, so most log switches follow it, while decoder
            // counters and transfer info stay off.
            val isDebuggable = AppConfiguration.isDebuggable

            DebugPlugin.Builder()
                .logDecoderCounters(false)
                .logDownloadCanceled(isDebuggable)
                .logDownloadCompleted(isDebuggable)
                .logDownloadError(isDebuggable)
                .logDownloadStarted(isDebuggable)
                .logDownloadUpstreamDiscarded(isDebuggable)
                .logOpenBundle(isDebuggable)
                .logPeriodInfo(isDebuggable)
                .logSupportedDrm(isDebuggable)
                .logTransferInfo(false)
                .logVideoRendererEvents(isDebuggable)
                .get()
        }

        factory {
            ImaPlugin().apply {
                setEnabled(true)
            }
        }

        factory {
            IPTVPlugin(
                true,
                2000
            )
        }

        // Each plugin gets its own OkHttpClient builder, not a built client, with BASIC logging,
        // which covers request and response lines without headers or bodies.
        factory {
            OkHttpPlugin(
                OkHttpClient.Builder().addInterceptor(
                    HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BASIC)
                )
            )
        }

        factory { SchedulesCache() }

        factory { SubtitlesPlugin() }
    }
