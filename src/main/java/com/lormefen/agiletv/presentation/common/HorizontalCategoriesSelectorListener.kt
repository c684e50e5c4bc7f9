/*
 * Reports the pid of a newly selected category as a string.
 */
package com.lormefen.agiletv.presentation.common

interface HorizontalCategoriesSelectorListener {
    fun onNewCategorySelected(pid: String)
}
