package com.lormefen.agiletv.data

import com.lormefen.agiletv.commons.utils.GsonHolder
import com.lormefen.agiletv.data.models.dto.RowDTO
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

/**
 * Any Exception thrown while parsing a row, not only JSON syntax errors, yields a default RowDTO.
 */
internal class RowDTODeserializer : JsonDeserializer<RowDTO> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): RowDTO {
        return try {
            GsonHolder.gson.fromJson(json, RowDTO::class.java)
        } catch (exception: Exception) {
            // Malformed rows fall back to an empty row instead of failing the whole response
            RowDTO()
        }
    }
}
