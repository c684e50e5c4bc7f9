/*
 * Profile-editing callbacks. Avatar handling is required, while cancel and save default to doing
 * nothing.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.domain.model.enums.ProfileIcon

interface ProfileListener {
    fun onCancelPressed() {}
    fun onSavePressed() {}
    fun onAvatarSelectedPressed(avatar: ProfileIcon)
    fun onSelectAvatarPressed()
}
