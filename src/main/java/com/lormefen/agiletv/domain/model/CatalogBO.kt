/*
 * Holds a catalog's name, version and alias, but only the name is readable from outside.
 */
package com.lormefen.agiletv.domain.model

data class CatalogBO(
    val catalogName: String?,
    private val version: String?,
    private val aliasName: String?

)
