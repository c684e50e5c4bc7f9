/*
 * Bundles the tab selector's state: toolbar title, safe-mode flags, subcategory bar visibility,
 * the category, subcategory and sort-field lists, and an optional navigation row that may be null.
 */
package com.lormefen.agiletv.presentation.ui.categories.model

import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem

data class TabSelectorViewState(
    val toolbarTitle: String,
    val isSafeModeEnabled: Boolean,
    val isSafeModeBtnVisible: Boolean,
    val isSubCategoriesBarVisible: Boolean,
    val categoryItems: List<BottomSheetActionItem>,
    val subcategoryItems: List<CategoryItem>,
    val sortFieldItems: List<BottomSheetActionItem>,
    val content: NavigationRow?,
)
