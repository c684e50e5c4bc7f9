/*
 * Converts a menu section deserialised by Gson into a MenuSectionExpandedBO; each JSON key is
 * accepted in lower-camel or capitalised spelling.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.MenuSectionExpandedBO
import com.lormefen.agiletv.utils.parallelMapIndexed
import com.google.gson.annotations.SerializedName

data class MenuSectionExpandedDTO(
    @SerializedName(value = "pid", alternate = ["Pid"])
    private val pid: String,
    @SerializedName(value = "title", alternate = ["Title"])
    private val title: String,
    @SerializedName(value = "showSafeMode", alternate = ["ShowSafeMode"])
    private val showSafeMode: Boolean,
    @SerializedName(value = "youboraLabel", alternate = ["YouboraLabel"])
    private val youboraLabel: String?,

    @SerializedName(value = "subsections", alternate = ["Subsections"])
    private val subsections: List<RowDTO>? = emptyList()
) {
    /**
     * Builds the BO by passing each subsection row through parallelMapIndexed with its list index
     * and an empty provider list; a null youboraLabel or subsections becomes an empty value.
     */
    suspend fun transform(): MenuSectionExpandedBO =
        MenuSectionExpandedBO(
            pid,
            title,
            showSafeMode,
            youboraLabel.orEmpty(),
            subsections?.parallelMapIndexed { index, row -> row.transform(index, emptyList()) }.orEmpty()
        )
}
