package com.lormefen.agiletv.presentation.ui.detail.model

/**
 * A simple data class that contains the values to tell the UI how to display certain properties for the rate action button.
 *
 * @property hasLikeOptions a form indicator that tells if the item has the like option enabled.
 * @property hasLike a form indicator that holds the "like" state of the item.
 * @property hasDislike a form indicator that holds the "dislike" state of the item.
 */
data class RateActionParams(
    var hasLikeOptions: Boolean = false,
    var hasLike: Boolean = false,
    var hasDislike: Boolean = false
)
