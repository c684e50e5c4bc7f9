/*
 * Holds one channel's id, logo, number and favourite and locked flags.
 */
package com.lormefen.agiletv.presentation.ui.settings.model

data class ChannelItem(
    val id: String,
    val logo: String,
    val isFav: Boolean,
    val isLocked: Boolean,
    val number: String
)
