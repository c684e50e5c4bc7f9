package com.lormefen.agiletv.presentation.ui.dialog.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * DialogConfig() shows the pin reminder; every other flag defaults off.
 */
@Parcelize
data class DialogConfig(
    val title: String? = null,
    val description: String? = null,
    val showPinReminder: Boolean = true,
    val showPeek: Boolean = false,
    val dismissAfterAction: Boolean = false
) : Parcelable
