/*
 * Builds a DetailViewModel for Koin from the application context, sixteen use cases and a
 * RowsScrollStateHolder, all resolved from the scope that invokes it. The object has Koin's
 * definition shape, a function from Scope and ParametersHolder to the instance, so it can stand
 * where a definition lambda is expected. Each invocation constructs a new view model, and the
 * parameters holder is never read.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.GetAllRecordingsBySeriesUseCase
import com.lormefen.agiletv.domain.usecase.GetBookmarkDetailUseCase
import com.lormefen.agiletv.domain.usecase.GetDetailRelationsUseCase
import com.lormefen.agiletv.domain.usecase.GetDetailUseCase
import com.lormefen.agiletv.domain.usecase.GetLiveSchedulesUseCase
import com.lormefen.agiletv.domain.usecase.GetLiveSeriesLastBookmarkUseCase
import com.lormefen.agiletv.domain.usecase.GetNextContentUseCase
import com.lormefen.agiletv.domain.usecase.GetPlainBookmarksUseCase
import com.lormefen.agiletv.domain.usecase.GetRecordingUseCase
import com.lormefen.agiletv.domain.usecase.GetRecordingsUseCase
import com.lormefen.agiletv.domain.usecase.GetReminderUseCase
import com.lormefen.agiletv.domain.usecase.GetTagsUseCase
import com.lormefen.agiletv.domain.usecase.RecordingsManagementUseCase
import com.lormefen.agiletv.domain.usecase.ReminderManagementUseCase
import com.lormefen.agiletv.domain.usecase.RemoveContentUseCase
import com.lormefen.agiletv.domain.usecase.TagsManagementUseCase
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowsScrollStateHolder

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DetailViewModelDefinition : Function2<Scope, ParametersHolder, DetailViewModel> {
    /**
     * Only applicationContext is named; every other argument is positional, so the order must
     * follow DetailViewModel's constructor, and moving a line hands that dependency to a different
     * parameter. If any requested type has no Koin definition, get throws when the view model is
     * requested, and androidApplication throws if Koin was started without an Android context.
     */
    override fun invoke(koinScope: Scope, params: ParametersHolder): DetailViewModel =
        DetailViewModel(
            applicationContext = koinScope.androidApplication(),
            koinScope.get<GetAllRecordingsBySeriesUseCase>(),
            koinScope.get<GetBookmarkDetailUseCase>(),
            koinScope.get<GetDetailRelationsUseCase>(),
            koinScope.get<GetDetailUseCase>(),
            koinScope.get<GetLiveSchedulesUseCase>(),
            koinScope.get<GetLiveSeriesLastBookmarkUseCase>(),
            koinScope.get<GetNextContentUseCase>(),
            koinScope.get<GetPlainBookmarksUseCase>(),
            koinScope.get<GetRecordingUseCase>(),
            koinScope.get<GetRecordingsUseCase>(),
            koinScope.get<GetReminderUseCase>(),
            koinScope.get<GetTagsUseCase>(),
            koinScope.get<RecordingsManagementUseCase>(),
            koinScope.get<ReminderManagementUseCase>(),
            koinScope.get<RemoveContentUseCase>(),
            koinScope.get<TagsManagementUseCase>(),
            koinScope.get<RowsScrollStateHolder>()
        )
}
