/*
 * Models a content provider shown as a navigation row item, holding its image variants, price,
 * launch targets and subscription and provider types, and makes it Parcelable so it can pass
 * between Android components. The secondary constructor reads values in exactly the order
 * writeToParcel writes them, and CREATOR hands that constructor to the Parcelable machinery.
 * Subscription state is not stored here: isUserSubscribed looks up the provider list in
 * PreferencesHelper by pid on every read.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.ProviderType
import com.lormefen.agiletv.domain.model.enums.SubscriptionType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

data class ProductProviderBO(
    override val pid: String = String.EMPTY,
    override val title: String = String.EMPTY,
    override val coverImageURL: String = String.EMPTY,
    val logoImage: String? = null,
    val iconImage: String? = null,
    private val subscriptionWhiteLogoImage: String? = null,
    val subscriptionLogoImage: String? = null,
    val subscriptionIconImage: String? = null,
    private val transparentLogoImage: String? = null,
    private val transparentIconImage: String? = null,
    val currency: String? = String.EMPTY,
    val price: Float? = 0f,
    val packageName: String = String.EMPTY,
    val deepLinkUrl: String = String.EMPTY,
    val className: String = String.EMPTY,
    val completeUrl: String = String.EMPTY,
    val subscriptionType: SubscriptionType = SubscriptionType.Unknown,
    val providerType: ProviderType = ProviderType.STANDARD,
    val providerId: String = String.EMPTY,
) : NavigationRowItem(), Parcelable {

    /**
     * Reads must mirror writeToParcel field for field; the non-null strings use !! and the enums
     * use valueOf on the written name, so a missing value or unknown name throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        SubscriptionType.valueOf(parcel.readString()!!),
        ProviderType.valueOf(parcel.readString()!!),
        parcel.readString()!!
    ) {
    }

    /**
     * Declared in the body rather than the constructor, so it is neither parceled nor part of the
     * data class equals, hashCode or copy.
     */
    override val contentType: ContentType = ContentType.PROVIDER

    // Returns the first non-blank image in priority order; Rakuten prefers its transparent icon.
    fun getTransparentLogo(): String? {
        return if (providerId == "TY_RAKUTEN") {
            // For this id only these two fields are tried, and null is returned when both are null
            // or blank.
            transparentIconImage?.takeIf { it.isNotBlank() }
                ?: iconImage?.takeIf { it.isNotBlank() }
        } else {
            transparentLogoImage?.takeIf { it.isNotBlank() }
                ?: transparentIconImage?.takeIf { it.isNotBlank() }
                ?: subscriptionWhiteLogoImage?.takeIf { it.isNotBlank() }
                ?: iconImage?.takeIf { it.isNotBlank() }
        }
    }

    /**
     * Formats with the default locale, so 4.5f with "EUR" gives "4.50 EUR" or "4,50 EUR" depending
     * on the device; a null currency prints as null.
     */
    fun getStringPrice() = String.format("%.2f %s", price, currency)

    val isPremium: Boolean
        get() = providerType == ProviderType.PREMIUM

    /**
     * Scans the stored list on each access and yields false when no stored provider shares this
     * pid.
     */
    val isUserSubscribed: Boolean
        get() = PreferencesHelper.providers.firstOrNull { it.pid == this.pid }?.isUserSubscribed()
            ?: false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pid)
        parcel.writeString(title)
        parcel.writeString(coverImageURL)
        parcel.writeString(logoImage)
        parcel.writeString(iconImage)
        parcel.writeString(subscriptionWhiteLogoImage)
        parcel.writeString(subscriptionLogoImage)
        parcel.writeString(subscriptionIconImage)
        parcel.writeString(transparentLogoImage)
        parcel.writeString(transparentIconImage)
        parcel.writeString(currency)
        // A 0 or 1 flag precedes the float so a null price survives; the constructor reads the
        // flag first.
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(price)
        }
        parcel.writeString(packageName)
        parcel.writeString(deepLinkUrl)
        parcel.writeString(className)
        parcel.writeString(completeUrl)
        // Enums travel as their constant names, which the constructor turns back into values with
        // valueOf.
        parcel.writeString(subscriptionType.name)
        parcel.writeString(providerType.name)
        parcel.writeString(providerId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field Android uses to rebuild
     * instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<ProductProviderBO> {
        override fun createFromParcel(parcel: Parcel): ProductProviderBO {
            return ProductProviderBO(parcel)
        }

        override fun newArray(size: Int): Array<ProductProviderBO?> {
            return arrayOfNulls(size)
        }
    }
}
