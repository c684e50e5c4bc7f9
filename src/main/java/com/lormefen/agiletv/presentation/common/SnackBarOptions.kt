/*
 * Settings for one snackbar: a required string resource for its text, plus optional flags, sizing,
 * colours, and click actions keyed by Int.
 */
package com.lormefen.agiletv.presentation.common

import android.view.View
import androidx.annotation.StringRes

data class SnackBarOptions(
    @StringRes
    val textId: Int,
    val hideSoftInputMethod: Boolean = false,
    val isPersistent: Boolean = false,
    val verticalOffset: Float? = null,
    val height: Int? = null,
    val backgroundColor: Int? = null,
    val textColor: Int? = null,
    val actionList: Map<Int, View.OnClickListener>? = null
)
