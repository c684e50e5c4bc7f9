/*
 * Maps a Gson-parsed list of onboarding promotions, read from the keys promotions, name, imgUrl
 * and button_txt, into domain OnboardingPromoBO objects.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.OnboardingPromoBO
import com.google.gson.annotations.SerializedName

data class OnboardingPromosDTO(
    @SerializedName("promotions")
    private val promotions: List<OnboardingPromoDTO>? = emptyList()
) {
    data class OnboardingPromoDTO(
        @SerializedName("name")
        val name: String? = "",
        @SerializedName("imgUrl")
        val imgUrl: String? = "",
        @SerializedName("button_txt")
        val buttonTxt: String? = "",
    )

    /**
     * A null promotions list yields an empty list. Otherwise each entry maps in order, so two
     * promos give two BOs, and a null name, imgUrl or buttonTxt is passed through unchanged.
     */
    fun transform() =
        promotions?.map { OnboardingPromoBO(name = it.name, imgUrl = it.imgUrl, buttonTxt = it.buttonTxt) }
            ?: listOf()
}
