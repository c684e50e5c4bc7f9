/*
 * Turns a series recording result into a success flag: a non-null PvrBO gives true and null gives
 * false.
 */
package com.lormefen.agiletv.presentation.ui.detail

import com.lormefen.agiletv.domain.model.PvrBO

internal class RecordSeriesResultMapper(private val onFinished: (Boolean) -> Unit) :
    (PvrBO?) -> Unit {
    override fun invoke(result: PvrBO?) {
        onFinished(result != null)
    }
}
