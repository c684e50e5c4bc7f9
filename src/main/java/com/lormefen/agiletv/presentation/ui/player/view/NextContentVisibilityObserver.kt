/*
 * Hides the next-content prompt whenever a non-null navigation item is emitted. The item serves
 * only as a signal, and null leaves visibility unchanged.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel

internal class NextContentVisibilityObserver(private val model: PlayerViewModel): (NavigationRowItem?) -> Unit {
    override fun invoke(contentVisible: NavigationRowItem?) {
        contentVisible?.run { model.setNextContentVisible(false) }
    }
}
