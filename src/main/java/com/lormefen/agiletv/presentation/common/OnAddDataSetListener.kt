/*
 * Hands a list of items of any element type to an implementer.
 */
package com.lormefen.agiletv.presentation.common

interface OnAddDataSetListener<T> {
    fun addDataSet(items: List<T>)
}
