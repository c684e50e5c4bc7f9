/*
 * Parcelable wrapper around a Bundle that describes an ad request, so the request can be written
 * to a Parcel and rebuilt on the other side. Equality is decided by BundleUtils.equals on the
 * wrapped bundles.
 */
package com.branovex.android.adverts;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.utils.BundleUtils;

public final class AdRequest implements Parcelable {

    public final Bundle request;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdRequest that = (AdRequest) o;

        // Compares bundle contents through BundleUtils, so two separately built requests can be
        // equal.
        return BundleUtils.equals(request, that.request);
    }

    @Override
    public int hashCode() {
        // Constant so it agrees with equals whatever BundleUtils compares, and stays stable
        // while the wrapped bundle changes.
        return 0;
    }

    public static final Parcelable.Creator<AdRequest> CREATOR =
            new Parcelable.Creator<AdRequest>() {
                @Override
                public AdRequest createFromParcel(Parcel in) {
                    return new AdRequest(in);
                }

                @Override
                public AdRequest[] newArray(int size) {
                    return new AdRequest[size];
                }
            };

    /**
     * Keeps the given bundle reference as is; later changes to that bundle show through this
     * request.
     */
    public AdRequest(Bundle request) {
        this.request = request;
    }

    private AdRequest(Parcel in) {
        // Reads the bundle with Bundle's class loader; this must mirror writeToParcel, which
        // writes exactly this one bundle and nothing else.
        request = in.readBundle(Bundle.class.getClassLoader());
    }

    /**
     * 0 declares that the parcelled contents hold no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(request);
    }
}
