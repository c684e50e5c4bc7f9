/*
 * Handles the outcome of adding a tag to the content shown in the detail view. On success, a like
 * or dislike records a rating on the view model. Bookmark and unbookmark both toggle the favourite
 * state and then flag that favourites changed.
 */
package com.lormefen.agiletv.presentation.ui.detail

import com.lormefen.agiletv.domain.model.enums.TagType

internal class AddTagAction(
    private val tagType: TagType,
    private val viewModel: BaseDetailViewModel
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // A false result does nothing, and tag types other than these four are ignored.
        if (success) {
            when (tagType) {

                TagType.LIKE -> {
                    viewModel.onContentRated(true)
                }
                TagType.DISLIKE -> {
                    viewModel.onContentRated(false)
                }

                TagType.BOOKMARK,
                TagType.UNBOOKMARK -> {
                    viewModel.changeFavState()
                    viewModel.setFavChange(true)
                }
                else -> {
                }
            }
        }
    }
}
