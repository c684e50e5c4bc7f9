/*
 * Holds an optional numeric code, which stays null when no value is given.
 */
package com.lormefen.agiletv.data.models.dto

data class CodeDTO(val code: Int? = null)
