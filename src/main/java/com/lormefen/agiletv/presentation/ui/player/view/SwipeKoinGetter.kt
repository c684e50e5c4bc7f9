/*
 * Looks up a Swipe from the Koin scope tied to the given ComponentCallbacks each time it is
 * invoked, passing the optional qualifier and parameters factory through unchanged.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import android.content.ComponentCallbacks
import com.github.pwittchen.swipe.library.rx2.Swipe
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class SwipeKoinGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Swipe> {

    override fun invoke(): Swipe {
        return callbacks.getKoinScope().get<Swipe>(Swipe::class, qualifier, parameters)
    }
}
