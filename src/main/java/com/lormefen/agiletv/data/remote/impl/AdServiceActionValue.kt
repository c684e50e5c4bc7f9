package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.domain.model.enums.AdServiceAction

// Maps an ad service action to its raw value, e.g. for joining into a query parameter.
internal object AdServiceActionValue : (AdServiceAction) -> CharSequence {
    /**
     * Returns the enum's value as is, with no escaping or encoding.
     */
    override fun invoke(action: AdServiceAction): CharSequence = action.value
}
