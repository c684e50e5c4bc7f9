/*
 * Two selector modes for a profile screen: settings or selector.
 */
package com.lormefen.agiletv.presentation.ui.profile.model

enum class ProfileSelectorType {
    SETTINGS, SELECTOR
}
