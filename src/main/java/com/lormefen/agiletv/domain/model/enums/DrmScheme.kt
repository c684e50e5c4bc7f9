/*
 * DRM options with lowercase string values: none or widevine.
 */
package com.lormefen.agiletv.domain.model.enums

enum class DrmScheme(val value: String) {
    NONE("none"),
    WIDEVINE("widevine")
}
