/*
 * Receives a left-key KeyEvent and answers with a Boolean for the caller.
 */
package com.lormefen.agiletv.presentation.common

import android.view.KeyEvent

interface OnKeyLeftListener {
    fun onKeyLeft(event: KeyEvent): Boolean
}
