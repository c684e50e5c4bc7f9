/*
 * Glide app module that makes Glide fetch GlideUrl sources through an OkHttp client taken from
 * Koin under the glide_client qualifier. It replaces Glide's default network loader for
 * InputStream data.
 */
package com.lormefen.agiletv.commons.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream
import okhttp3.Call
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

@GlideModule
class GlideAppModule : AppGlideModule(), KoinComponent {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Koin must already hold this named client when Glide initializes, because get fails when
        // no definition matches.
        val factory: Call.Factory = getKoin().get<OkHttpClient>(named("glide_client"))
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(factory))
    }
}
