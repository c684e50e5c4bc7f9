/*
 * Single callback fired when the dates expander is clicked.
 */
package com.lormefen.agiletv.presentation.common

interface FullGuideEpgEventListener {
    fun onExpandDatesClicked()
}
