/*
 * Content source codes, each a three-letter lowercase string.
 */
package com.lormefen.agiletv.domain.model.enums

enum class AmazonContentSource(val value: String) {
    EDITORIAL("edm"),
    RECOMMENDATIONS("rec"),
    SEARCH("src"),
}
