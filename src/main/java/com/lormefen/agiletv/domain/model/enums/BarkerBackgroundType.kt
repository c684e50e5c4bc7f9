/*
 * Barker background media kinds: image or video.
 */
package com.lormefen.agiletv.domain.model.enums

enum class BarkerBackgroundType(val value: String) {
    IMAGE("IMAGE"),
    VIDEO("VIDEO");

    companion object
}
