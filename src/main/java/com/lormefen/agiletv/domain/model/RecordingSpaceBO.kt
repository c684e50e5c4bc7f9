/*
 * Immutable pair of consumed recording time and its maximum.
 */
package com.lormefen.agiletv.domain.model

data class RecordingSpaceBO(
    val consumedTime: Int,
    val maxTime: Int,
)
