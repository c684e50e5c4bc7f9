package com.lormefen.agiletv.domain.datasource

import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

/**
 * Lambda selecting the PID of a detail item.
 */
internal object DetailItemPidLambda : (NavigationRowItem) -> CharSequence {
    /**
     * Returns the PID of the given item.
     *
     * @param item The navigation row item.
     * @return The item's PID.
     */
    override fun invoke(item: NavigationRowItem): CharSequence {
        // Being an object, this can be passed wherever a (NavigationRowItem) -> CharSequence
        // function is expected.
        return item.pid
    }
}
