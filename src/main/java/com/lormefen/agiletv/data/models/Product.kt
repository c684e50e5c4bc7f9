/*
 * Describes a priced product for a content item, with its provider, currency, quality and
 * acquisition type. It flattens the product into an Android parcel field by field, in a fixed
 * order that createFromParcel reads back.
 */
package com.lormefen.agiletv.data.models

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.domain.model.enums.SubscriptionType

@SuppressLint("ParcelCreator")
open class Product(
    val id: String,
    val title: String,
    val contentId: String,
    val currency: String,
    val price: Float,
    val quality: String,
    val providerId: String,
    val adquisitionType: SubscriptionType
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeString(title)
        writeString(contentId)
        writeString(currency)
        // The price is written as a float between strings, so the reader must call readFloat at
        // this same fifth position.
        writeFloat(price)
        writeString(quality)
        writeString(providerId)
        // The enum travels as its name. valueOf rebuilds it and throws IllegalArgumentException
        // for a name it does not know.
        writeString(adquisitionType.name)
    }

    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product = with(parcel) {
            Product(
                readString(),
                readString(),
                readString(),
                readString(),
                readFloat(),
                readString(),
                readString(),
                SubscriptionType.valueOf(readString())
            )
        }

        override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
    }
}
