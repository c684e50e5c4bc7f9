/*
 * Receives a key-down KeyEvent and answers with a Boolean for the caller.
 */
package com.lormefen.agiletv.presentation.common

import android.view.KeyEvent

interface OnKeyDownListener {
    fun onKeyDown(event: KeyEvent): Boolean
}
