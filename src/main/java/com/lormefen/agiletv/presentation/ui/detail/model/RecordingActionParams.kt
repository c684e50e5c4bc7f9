/*
 * Bundles recording-related flags as an immutable value whose defaults let callers pass only the
 * flags that differ.
 */
package com.lormefen.agiletv.presentation.ui.detail.model

/**
 * By default any emission is recordable and no recording exists; nothing here keeps the flags
 * consistent with each other.
 */
data class RecordingActionParams(
    val anyEmissionRecordable: Boolean = true,
    val recordOnlyCurrentEmission: Boolean = false,
    val hasRecording: Boolean = false,
    val hasSeriesRecording: Boolean = false,
    val hasEpisodeRecording: Boolean = false,
    val hasSeasonRecording: Boolean = false,
    val hasThisEpisodeRecording: Boolean = false,
    val hasThisSeasonRecording: Boolean = false,
)
