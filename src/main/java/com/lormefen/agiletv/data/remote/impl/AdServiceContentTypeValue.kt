package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.domain.model.enums.AdServiceContentType

// Maps an ad service content type to its raw value, e.g. for joining into a query parameter.
internal object AdServiceContentTypeValue : (AdServiceContentType) -> CharSequence {
    /**
     * Passes the raw value through unchanged; nothing is escaped or encoded here.
     */
    override fun invoke(contentType: AdServiceContentType): CharSequence = contentType.value
}
