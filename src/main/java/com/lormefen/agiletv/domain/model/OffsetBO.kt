/*
 * Holds a begin and end offset pair as plain Ints.
 */
package com.lormefen.agiletv.domain.model

data class OffsetBO(
    val beginOffset: Int,
    val endOffset: Int
)
