/*
 * Mosaic view model that passes its dependencies straight to BaseMosaicViewModel and only decides
 * what happens once content has finished loading.
 */
package com.lormefen.agiletv.presentation.ui.navigation.viewmodel

import android.app.Application
import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.usecase.GetContentsUseCase
import com.lormefen.agiletv.domain.usecase.GetMosaicMyTVUseCase
import com.lormefen.agiletv.domain.usecase.GetRemainingSpaceUseCase

class MosaicViewModel(
    applicationContext: Application,
    getContentsUseCase: GetContentsUseCase,
    getMosaicMyTVUseCase: GetMosaicMyTVUseCase,
    getRemainingSpaceUseCase: GetRemainingSpaceUseCase,
    rowContentHelper: RowContentHelper
): BaseMosaicViewModel(
    applicationContext, getContentsUseCase, getMosaicMyTVUseCase, getRemainingSpaceUseCase, rowContentHelper
) {

    /**
     * Publishes the result on the base class's loaded LiveData and clears the loading flag on both
     * success and failure. Assigning value requires the main thread.
     */
    override fun onContentLoaded(loaded: Boolean) {
        super._mosaicContentLoaded.value = loaded
        super.setLoading(false)
    }

}
