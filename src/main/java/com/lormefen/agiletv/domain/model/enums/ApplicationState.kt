/*
 * Describes whether the app runs normally or in one of two offline states, as a Parcelable sealed
 * hierarchy whose offline objects carry a background drawable and title and description strings.
 */
package com.lormefen.agiletv.domain.model.enums

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lormefen.agiletv.R
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

sealed class ApplicationState : Parcelable {

    /**
     * True only for NoInternet; both flags are computed from the type and kept out of the parcel.
     */
    @IgnoredOnParcel
    val noInternetConnectionInOfflineMode: Boolean
        get() = this is NoInternet

    /**
     * True for both ServicesDown and NoInternet.
     */
    @IgnoredOnParcel
    val isOfflineModeEnabled: Boolean
        get() = this is OfflineState

    abstract class OfflineState(
        @DrawableRes private val background: Int,
        @StringRes private val title: Int,
        @StringRes private val description: Int,
    ) : ApplicationState()

    @Parcelize
    object Normal : ApplicationState()

    @Parcelize
    object ServicesDown : OfflineState(
        background = R.drawable.alternative_home_background,
        title = R.string.offline_mini_info_title,
        description = R.string.offline_mini_info_description
    )

    @Parcelize
    object NoInternet : OfflineState(
        background = R.drawable.alternative_home_no_internet_background,
        title = R.string.offline_mini_info_no_internet_title,
        description = R.string.offline_mini_info_no_internet_description
    )
}
