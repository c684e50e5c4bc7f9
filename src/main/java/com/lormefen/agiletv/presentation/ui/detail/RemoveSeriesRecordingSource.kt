/*
 * Declares an empty class that only code in the same module can construct.
 */
package com.lormefen.agiletv.presentation.ui.detail

class RemoveSeriesRecordingSource internal constructor()
