/*
 * Holds an input's id with its display label as a value type.
 */
package com.lormefen.agiletv.utils.tv

data class TvInput(val id:String, val label:String) {
}
