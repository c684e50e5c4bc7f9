/*
 * Supplies Koin with a GetLiveSeriesLastBookmarkUseCase built from two dependencies found in the
 * current scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetLiveSeriesLastBookmarkUseCase


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetLiveSeriesLastBookmarkUseCaseFactory : Function2<Scope, ParametersHolder, GetLiveSeriesLastBookmarkUseCase> {
    /**
     * Both gets resolve independently, in constructor argument order.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        GetLiveSeriesLastBookmarkUseCase(scope.get(), scope.get())
}
