/*
 * Describes a content catalog whose fields Gson fills by reflection into lateinit properties, then
 * reduces it to a CatalogBO of name, version and alias. It has no constructor arguments, so every
 * field depends on deserialization having set it. equals, hashCode and toString read all ten
 * fields and define value equality over the full record, not just the three fields that transform
 * passes on.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.CatalogBO

class AgileCatalogDTO {
    private lateinit var aliasName: String
    private lateinit var catalogName: String
    private lateinit var deliveries: List<Delivery>
    private lateinit var device_type: List<DeviceType>
    /**
     * Stays 0 when the JSON has no id, unlike the lateinit fields, which stay unset.
     */
    private var id = 0
    private lateinit var lastModifiedDate: String
    private lateinit var locale: String
    private lateinit var publicationDate: String
    private lateinit var typology: String
    private lateinit var version: String

    /**
     * Needs catalogName, version and aliasName to be present in the parsed JSON; reading a
     * lateinit property that was never set throws UninitializedPropertyAccessException.
     */
    fun transform() = CatalogBO(
        catalogName = catalogName,
        version = version,
        aliasName = aliasName
    )

    /**
     * Every field must be set on both objects, because comparing reads each lateinit property and
     * an unset one throws instead of counting as unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgileCatalogDTO) return false

        if (aliasName != other.aliasName) return false
        if (catalogName != other.catalogName) return false
        if (deliveries != other.deliveries) return false
        if (device_type != other.device_type) return false
        if (id != other.id) return false
        if (lastModifiedDate != other.lastModifiedDate) return false
        if (locale != other.locale) return false
        if (publicationDate != other.publicationDate) return false
        if (typology != other.typology) return false
        if (version != other.version) return false

        return true
    }

    /**
     * Folds the same ten fields as equals with the usual multiply-by-31 scheme, so equal instances
     * get equal hashes; id is added as its raw Int value.
     */
    override fun hashCode(): Int {
        var result = aliasName.hashCode()
        result = 31 * result + catalogName.hashCode()
        result = 31 * result + deliveries.hashCode()
        result = 31 * result + device_type.hashCode()
        result = 31 * result + id
        result = 31 * result + lastModifiedDate.hashCode()
        result = 31 * result + locale.hashCode()
        result = 31 * result + publicationDate.hashCode()
        result = 31 * result + typology.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    override fun toString(): String {
        return "AgileCatalogDTO(aliasName=$aliasName, catalogName=$catalogName, deliveries=$deliveries, device_type=$device_type, id=$id, lastModifiedDate=$lastModifiedDate, locale=$locale, publicationDate=$publicationDate, typology=$typology, version=$version)"
    }

}
