/*
 * Holds flags that decide whether an item title is hidden or shown.
 */
package com.lormefen.agiletv.presentation.ui.navigation.adapter

data class ItemTitleVisibilityParams(
    val forceHide: Boolean = false,
    val forceDisplay: Boolean = false,
    val mustBeDisplayed: Boolean = false,
    val mustBeHide: Boolean = false,
    val default: Boolean = false
)
