/*
 * Three size options, with a lookup from a float scale factor.
 */
package com.lormefen.agiletv.presentation.common

enum class ScaleFactorOptions {
    BIG,
    NORMAL,
    SMALL,
    ;

    companion object {
        fun getByScaleFactor(scaleFactor: Float?) =
            when (scaleFactor) {
                1.85f -> BIG
                0.883f -> NORMAL
                0.556f -> SMALL
                else -> NORMAL
            }
    }
}
