/*
 * Parcelable value holding a title, a description and a drawable resource id, so it can travel
 * inside a Bundle.
 */
package com.lormefen.agiletv.presentation.ui.clearstack.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClearStackInfo(
    val title: String,
    val description: String,
    @DrawableRes val imageResource: Int
): Parcelable
