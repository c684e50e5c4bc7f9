package com.lormefen.agiletv.domain.model.enums

/**
 * Use to specify content types available.
 */
enum class SearchType(val order: Int, val contentTypes: String) {
    /**
     * contentTypes holds several codes in one comma-separated string.
     */
    VOD(0, "MOV,SER,TPC"),
    LIVE(1, "LCH,LPR,LSC,LSE"),
    CAST(2, "PER")
}
