/*
 * Koin factory building TabsSelectorViewModel from the Application and the menu subcategory and
 * sorting-field use cases in the scope.
 */
package com.lormefen.agiletv.di

import android.app.Application
import com.lormefen.agiletv.domain.usecase.GetMenuSubcategoriesSortingFieldsUseCase
import com.lormefen.agiletv.domain.usecase.GetMenuSubcategoriesUseCase
import com.lormefen.agiletv.presentation.ui.categories.viewmodel.TabsSelectorViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TabsSelectorViewModelDefinition : (Scope, ParametersHolder) -> TabsSelectorViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): TabsSelectorViewModel {
        // The Application comes from a plain get rather than androidApplication(), and the
        // subcategories use case precedes the sorting-fields one to match the constructor's order.
        return TabsSelectorViewModel(
            scope.get<Application>(),
            scope.get<GetMenuSubcategoriesUseCase>(),
            scope.get<GetMenuSubcategoriesSortingFieldsUseCase>()
        )
    }
}
