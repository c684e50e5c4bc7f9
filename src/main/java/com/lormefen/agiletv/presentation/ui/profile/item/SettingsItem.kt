/*
 * Three settings entries with service strings; MANAGE_PARENTAL uses "parentalControl" here.
 */
package com.lormefen.agiletv.presentation.ui.profile.item

@Suppress("unused")
enum class SettingsItem(val service: String) {
    SETTINGS("settings"),
    MANAGE_CHANNELS("manageChannels"),
    MANAGE_PARENTAL("parentalControl")
}
