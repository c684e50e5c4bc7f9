/*
 * Wraps the page list so it can travel as one Parcelable navigation argument.
 */
package com.lormefen.agiletv.presentation.ui.detail.view

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class DetailRowContentParams(
    val itemList: List<DetailRowContentItemParams>
) : Parcelable
