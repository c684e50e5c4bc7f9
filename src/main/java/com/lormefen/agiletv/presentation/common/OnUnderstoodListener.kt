/*
 * One callback with no arguments and no result.
 */
package com.lormefen.agiletv.presentation.common

interface OnUnderstoodListener {
	fun onUnderstood()
}
