/*
 * Reads the view model's progress indicator flag, treating an unset value as false.
 */
package com.lormefen.agiletv.presentation.ui.detail

internal class ProgressIndicatorVisibleGetter(private val viewModel: BaseDetailViewModel) :
    () -> Boolean {
    override fun invoke(): Boolean = viewModel.isProgressIndicatorVisible.value ?: false
}
