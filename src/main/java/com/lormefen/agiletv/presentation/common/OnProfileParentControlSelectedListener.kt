/*
 * Receives the ParentalRating chosen for a profile's parental control.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.domain.model.ParentalRating

interface OnProfileParentControlSelectedListener {
    fun onParentControlSelected(rating: ParentalRating)
}
