/*
 * A stateless function object that returns an empty list of navigation row items each time it is
 * invoked.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

internal object EmptySchedules : () -> List<NavigationRowItem> {
    override operator fun invoke() = emptyList<NavigationRowItem>()
}
