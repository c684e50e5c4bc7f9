/*
 * Receives the ProfileBO that was selected.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.domain.model.ProfileBO

interface OnProfileSelectedListener {
    fun onProfileSelected(profile: ProfileBO)
}
