/*
 * Receives a right-key KeyEvent and answers with a Boolean for the caller.
 */
package com.lormefen.agiletv.presentation.common

import android.view.KeyEvent

interface OnKeyRightListener {
    fun onKeyRight(event: KeyEvent): Boolean
}
