/*
 * Holds Gson-mapped content-id lists for each commercial group and says how those groups combine
 * in a request. The nested enum maps a request-type string to its constant and falls back to OR.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CommercialTypeBO(@SerializedName("avodContents") val avodContents: List<String> = emptyList(),
                            @SerializedName("svodContents") val svodContents: List<String> = emptyList(),
                            @SerializedName("svodIncludedContents") val svodIncludedContents: List<String> = emptyList(),
                            @SerializedName("premiumContents") val premiumContents: List<String> = emptyList(),
                            @SerializedName("tvodContents") val tvodContents: List<String> = emptyList(),
                            @SerializedName("requestTypes") val requestTypes: CommercialRequestTypes = CommercialRequestTypes.OR) : Parcelable {

    enum class CommercialRequestTypes(val requestType: String) {
        OR("or"), AND("and"), ONLY("only");

        companion object {
            /**
             * Compares the string exactly and case-sensitively with each constant's requestType.
             * For example, "only" gives ONLY, while "ONLY", null or an unknown value reaches the
             * OR fallback.
             */
            fun getCommercialRequestType(requestType: String?): CommercialRequestTypes {
                values().let {
                    for (types in it) {
                        if (types.requestType == requestType) {
                            return types
                        }
                    }
                    return OR
                }
            }
        }
    }
}
