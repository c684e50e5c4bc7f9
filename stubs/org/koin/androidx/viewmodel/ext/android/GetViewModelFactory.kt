// Stand-in for Koin's getViewModelFactory (missing from the served koin-android 3.3.0): the
// served KoinViewModelFactory for view model type T, resolved from the given scope.
package org.koin.androidx.viewmodel.ext.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

@Suppress("UNUSED_PARAMETER")
inline fun <reified T : ViewModel> getViewModelFactory(
    owner: ViewModelStoreOwner,
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null,
    scope: Scope,
): ViewModelProvider.Factory = KoinViewModelFactory(T::class, scope, qualifier, parameters)
