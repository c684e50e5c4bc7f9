/*
 * Lists the resize modes: width only, height only, both dimensions, or none.
 */
package com.lormefen.agiletv.commons.model

enum class ImageResizeStrategyType {
    ONLY_WIDTH,
    ONLY_HEIGHT,
    BOTH,
    NONE
}
