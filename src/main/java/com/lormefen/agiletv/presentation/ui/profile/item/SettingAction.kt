package com.lormefen.agiletv.presentation.ui.profile.item

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Describes one settings row: its action, a label string resource, whether an arrow shows, an icon
 * drawable that defaults to -1, and optional info text.
 */
data class SettingAction(
    val action: SettingsAction,
    @StringRes val label: Int,
    val hasArrow: Boolean = true,
    @DrawableRes val iconRes: Int = -1,
    val info: String? = null
)
