/*
 * Rebuilds the detail screen's navigation arguments from a Bundle, reading each key only after
 * checking that it is present. Absent keys fall back to defaults: null for the strings, UNKNOWN
 * for the two status values and false for the flags. A present key holding null is accepted for
 * the strings but rejected with IllegalArgumentException for contentType and recordingStatus.
 */
package com.lormefen.agiletv.presentation.ui.detail.view

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.ContentType

import java.io.Serializable

data class DetailContentFragmentArgs(
        val contentId: String?,
        val contentType: ContentType,
        val assetType: String?,
        val recordingStatus: AgileRecordingStatus,
        val fromPlayer: Boolean,
        val overlapMode: Boolean,
        val isFutureContent: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailContentFragmentArgs {
            // Bundle uses this loader when it unparcels stored Parcelable or Serializable values,
            // so the app's own argument classes can be resolved.
            bundle.classLoader = DetailContentFragmentArgs::class.java.classLoader
            var contentId: String?
            val contentType: ContentType
            val assetType: String?
            val recordingStatus: AgileRecordingStatus
            var fromPlayer: Boolean
            var overlapMode: Boolean
            // The containsKey checks make absence, not a stored null, the trigger for defaults;
            // contentId stays null either way.
            if (bundle.containsKey("contentId")) {
                contentId = bundle.getString("contentId")
            } else {
                contentId = null
            }
            if (bundle.containsKey("contentType")) {
                // Fails with UnsupportedOperationException before any read if the type could not
                // have been stored in a Bundle.
                if (!Parcelable::class.java.isAssignableFrom(ContentType::class.java) && !Serializable::class.java.isAssignableFrom(ContentType::class.java)) {
                    throw UnsupportedOperationException(ContentType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A stored value of another type fails this cast; a stored null reaches the elvis
                // and throws. For example, {contentType=null} throws, while an empty bundle yields
                // UNKNOWN.
                contentType = bundle["contentType"] as ContentType?
                    ?: throw IllegalArgumentException("Argument \"contentType\" is marked as non-null but was passed a null value.")
            } else {
                contentType = ContentType.UNKNOWN
            }
            if (bundle.containsKey("assetType")) {
                assetType = bundle.getString("assetType")
            } else {
                assetType = null
            }
            if (bundle.containsKey("recordingStatus")) {
                if (!Parcelable::class.java.isAssignableFrom(AgileRecordingStatus::class.java) && !Serializable::class.java.isAssignableFrom(AgileRecordingStatus::class.java)) {
                    throw UnsupportedOperationException(AgileRecordingStatus::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                recordingStatus = bundle["recordingStatus"] as AgileRecordingStatus?
                    ?: throw IllegalArgumentException("Argument \"recordingStatus\" is marked as non-null but was passed a null value.")
            } else {
                recordingStatus = AgileRecordingStatus.UNKNOWN
            }
            // getBoolean already returns false for a missing key, so this branch gives the same
            // result as the default.
            if (bundle.containsKey("fromPlayer")) {
                fromPlayer = bundle.getBoolean("fromPlayer")
            } else {
                fromPlayer = false
            }
            if (bundle.containsKey("overlapMode")) {
                overlapMode = bundle.getBoolean("overlapMode")
            } else {
                overlapMode = false
            }
            // isFutureContent is read inline, with the same false default as the other flags.
            return DetailContentFragmentArgs(contentId, contentType, assetType, recordingStatus, fromPlayer, overlapMode,
                    if (bundle.containsKey("isFutureContent")) bundle.getBoolean("isFutureContent") else false)
        }
    }
}
