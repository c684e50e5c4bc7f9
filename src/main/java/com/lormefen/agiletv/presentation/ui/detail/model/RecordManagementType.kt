package com.lormefen.agiletv.presentation.ui.detail.model

/**
 * An enum class that represents the recording actions to be performed if more recording actions skills are available
 *  for a specific content detail screen.
 *
 * @property RECORD_EPISODE a type activating the single episode recording action.
 * @property RECORD_SEASON a type activating all the season episodes recording action.
 * @property RECORD_SERIES a type activating the entire series episodes recording action.
 */
enum class RecordManagementType { RECORD_EPISODE, RECORD_SEASON, RECORD_SERIES }
