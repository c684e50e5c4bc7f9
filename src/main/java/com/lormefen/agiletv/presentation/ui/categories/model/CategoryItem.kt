/*
 * Holds one category's pid, its title and whether it is selected.
 */
package com.lormefen.agiletv.presentation.ui.categories.model

data class CategoryItem(
    val pid: String,
    val title: String,
    val isSelected: Boolean,
)
