/*
 * Callback fired when a settings item, carrying its action, is selected in a profile.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.presentation.ui.profile.item.SettingAction

interface SettingsItemListener {
    fun onSettingsItemSelectedProfile(item: SettingAction)
}
