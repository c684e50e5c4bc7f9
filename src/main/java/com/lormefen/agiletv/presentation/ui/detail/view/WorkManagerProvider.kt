package com.lormefen.agiletv.presentation.ui.detail.view

import android.content.ComponentCallbacks
import androidx.work.WorkManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lambda function to initialize [WorkManager] object
 * @param callbacks The [ComponentCallbacks] whose Koin scope resolves the instance.
 * @param qualifier The [Qualifier] of the restrictive definition.
 * @param parameters The [ParametersDefinition] needed by the definition constructor.
 */
private class WorkManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null
) : () -> WorkManager {
    /**
     * Resolved from the Koin scope of callbacks on every call; null qualifier and parameters
     * select the plain definition with no parameters.
     */
    override fun invoke(): WorkManager {
        return callbacks.getKoinScope().get(qualifier = qualifier, parameters = parameters)
    }
}
