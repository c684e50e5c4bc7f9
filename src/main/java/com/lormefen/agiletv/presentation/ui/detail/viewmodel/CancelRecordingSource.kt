/*
 * Empty marker type whose internal constructor limits creation to this module.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

class CancelRecordingSource internal constructor()
