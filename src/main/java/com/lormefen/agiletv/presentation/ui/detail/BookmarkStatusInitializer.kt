/*
 * Creates a new MutableLiveData for the bookmark status on each call; it holds no value until one
 * is set.
 */
package com.lormefen.agiletv.presentation.ui.detail

import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.domain.model.enums.BookmarkStatus

internal object BookmarkStatusInitializer : () -> MutableLiveData<BookmarkStatus> {
    override fun invoke(): MutableLiveData<BookmarkStatus> = MutableLiveData()
}
