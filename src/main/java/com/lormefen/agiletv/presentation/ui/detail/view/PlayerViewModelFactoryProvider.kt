/*
 * Builds, on demand, the Koin view model factory for the shared PlayerViewModel, using a lazily
 * produced store owner.
 */
package com.lormefen.agiletv.presentation.ui.detail.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition

/**
 * Lambda function to build the Koin factory of the shared [PlayerViewModel].
 */
private class PlayerViewModelFactoryProvider(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null,
    private val thisViewModel: Fragment
) : () -> ViewModelProvider.Factory {
    /**
     * The owner producer runs on every invoke, so the factory targets whatever owner it returns
     * then. Definitions resolve from the fragment's Koin scope.
     */
    override fun invoke(): ViewModelProvider.Factory = getViewModelFactory<PlayerViewModel>(owner(), qualifier, parameters, scope = thisViewModel.getKoinScope())
}
