/*
 * Builds a Gson that decodes RowDTO through RowDTODeserializer and writes indented JSON; each
 * invocation creates a new instance, so any sharing depends on how this definition is registered.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.RowDTODeserializer
import com.lormefen.agiletv.data.models.dto.RowDTO
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlin.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GsonFactory : Function2<Scope, ParametersHolder, Gson> {
    override fun invoke(scope: Scope, it: ParametersHolder): Gson {
        return GsonBuilder()
            .registerTypeAdapter(object : TypeToken<RowDTO>() {}.type, RowDTODeserializer())
            .setPrettyPrinting()
            .create()
    }
}
