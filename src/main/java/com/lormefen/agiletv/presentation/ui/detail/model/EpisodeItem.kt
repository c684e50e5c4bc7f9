package com.lormefen.agiletv.presentation.ui.detail.model

/**
 * Base type for the episodes shown in the detail screen of a series.
 */
abstract class EpisodeItem
