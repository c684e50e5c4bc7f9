/*
 * Returns the remaining recording space as an Int, read directly from the row content helper.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCaseNoParams
import com.lormefen.agiletv.domain.datasource.RowContentHelper

class GetRemainingSpaceUseCase(
    private val rowHelper : RowContentHelper
) : UseCaseNoParams<Int>() {

    override suspend fun run(): Int {
        return rowHelper.getRecordingsSpace()
    }
}
