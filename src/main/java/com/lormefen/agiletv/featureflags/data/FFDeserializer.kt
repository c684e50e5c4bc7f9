/*
 * Gson deserializer that never fails, falling back to a fixed default value.
 */
package com.lormefen.agiletv.featureflags.data

import com.lormefen.agiletv.commons.utils.GsonHolder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class FFDeserializer<T : Any>(private val defaultValue: T, private val clazz: Class<T>) : JsonDeserializer<T> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): T = try {
        when {
            json == null -> null
            // An empty object counts as absent; a non-object element makes asJsonObject throw,
            // which the catch also turns into defaultValue.
            json.asJsonObject.isEmpty -> defaultValue
            else -> GsonHolder.gson.fromJson(json.asJsonObject, clazz)
        }
    } catch (e: Exception) {
        null
    } ?: defaultValue
}
