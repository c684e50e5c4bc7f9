/*
 * Pairs a title with a list of sort options, with equality over both, though only items can be
 * read from outside.
 */
package com.lormefen.agiletv.domain.model.subcategories

class SortFieldsBO(private val title: String, val items: List<SortFieldItem>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SortFieldsBO) return false

        if (title != other.title) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // Combines the two hashes with the factor 31, so objects that are equal also hash alike.
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "SortFieldsBO(title=$title, items=$items)"
    }

}
