/*
 * Declares three constant kinds of provider icon, which carry no data.
 */
package com.lormefen.agiletv.presentation.ui.navigation.enums

enum class ProviderIconType {
    IS_COVER,
    IS_IMAGE,
    NOT_COVER
}
