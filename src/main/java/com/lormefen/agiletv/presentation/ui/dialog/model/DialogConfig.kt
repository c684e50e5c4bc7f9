/*
 * A Parcelable set of text, display and behaviour flags for a dialog, so it can be passed in a
 * Bundle.
 */
package com.lormefen.agiletv.presentation.ui.dialog.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DialogConfig(
    val title: String? = null,
    val description: String? = null,
    val showPinReminder: Boolean = true,
    val showPeek: Boolean = false,
    val dismissAfterAction: Boolean = false,
    val hasChaptersColumn: Boolean = false,
    val backOnClickListener: Boolean = false,
    val isCancelable: Boolean = true,
    val resetMarginBottom: Boolean = true,
    val showCastButton: Boolean = false,
    val isBottomSheet: Boolean = false
) : Parcelable
