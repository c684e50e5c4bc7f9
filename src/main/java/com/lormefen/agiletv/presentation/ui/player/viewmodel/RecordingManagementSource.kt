/*
 * Class with no members whose instances can be created only from within this module.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

class RecordingManagementSource internal constructor()
