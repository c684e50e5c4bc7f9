/*
 * Describes one detail page: its id, content type, recording status and whether it is future
 * content, parcelable for navigation arguments.
 */
package com.lormefen.agiletv.presentation.ui.detail.view

import android.os.Parcelable

import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.ContentType

import kotlinx.parcelize.Parcelize

@Parcelize
data class DetailRowContentItemParams(
    val pid: String,
    val contentType: ContentType,
    val recordingStatus: AgileRecordingStatus,
    val isFuture: Boolean
) : Parcelable
