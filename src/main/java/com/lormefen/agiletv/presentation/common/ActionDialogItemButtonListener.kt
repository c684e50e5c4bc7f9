package com.lormefen.agiletv.presentation.common

/**
 * Implementers react to the pressed button by matching its action id string.
 */
interface ActionDialogItemButtonListener {
    /**
     * @param actionId, this var identify which button has been clicked
     */
    fun onButtonClicked(actionId: String)
}
