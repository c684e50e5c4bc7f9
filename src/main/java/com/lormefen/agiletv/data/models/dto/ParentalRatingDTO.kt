/*
 * Holds a parental rating's age, code and pid as parsed by Gson, which accepts either capitalized
 * keys such as Age or lowercase ones such as age.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

data class ParentalRatingDTO(
    @SerializedName(value = "Age", alternate = ["age"])
    private val age: Int? = 0,

    @SerializedName(value = "Code", alternate = ["code"])
    val code: String? = "",

    @SerializedName(value = "Pid", alternate = ["pid"])
    private val pid: String? =""
)
