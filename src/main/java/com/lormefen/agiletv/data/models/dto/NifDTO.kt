/*
 * Holds nullable, mutable call-centre, code, NIF and username values, all defaulting to null.
 */
package com.lormefen.agiletv.data.models.dto

data class NifDTO(
    private var callCenter: String? = null,
    private var code: Int? = null,
    private var nif: String? = null,
    private var username: String? = null
)
