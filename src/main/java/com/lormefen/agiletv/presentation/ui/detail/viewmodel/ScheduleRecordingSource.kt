/*
 * Empty type; the internal constructor keeps instantiation within this module.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

class ScheduleRecordingSource internal constructor()
