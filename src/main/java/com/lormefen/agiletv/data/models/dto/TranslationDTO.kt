/*
 * Pairs a text with its language code, read from the keys Text and LanguageCode, both defaulting
 * to empty strings.
 */
package com.lormefen.agiletv.data.models.dto

import com.google.gson.annotations.SerializedName

class TranslationDTO(
    @SerializedName("Text")
    val translationText: String = "",
    @SerializedName("LanguageCode")
    val languageCode: String = ""
)
