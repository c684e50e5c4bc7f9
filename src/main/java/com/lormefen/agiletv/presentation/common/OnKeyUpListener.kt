/*
 * Receives a key-up KeyEvent and answers with a Boolean for the caller.
 */
package com.lormefen.agiletv.presentation.common

import android.view.KeyEvent

interface OnKeyUpListener {
    fun onKeyUp(event: KeyEvent): Boolean
}
