/*
 * Declares a use case that takes an AgileRepository and a RowContentHelper and is typed to yield a
 * nullable list of navigation row items.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.repository.AgileRepository

class GetBookmarksUseCase(
    private val agileRepository: AgileRepository,
    private val rowContentHelper: RowContentHelper
): UseCase<GetBookmarksUseCase.Params, List<NavigationRowItem>?>() {
    override suspend fun run(params: Params): List<NavigationRowItem>? {
        throw NullPointerException()
    }
    /**
     * Params is abstract, so callers must pass an instance of a subclass.
     */
    abstract class Params
}
