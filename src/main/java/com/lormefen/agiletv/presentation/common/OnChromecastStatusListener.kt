/*
 * Receives each Chromecast session state as a ChromecastStateType value.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.domain.model.enums.ChromecastStateType

interface OnChromecastStatusListener {
  fun onSessionStateChanged(state: ChromecastStateType)
}
