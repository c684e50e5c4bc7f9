package com.lormefen.agiletv.presentation.ui.player.viewmodel

/**
 * A no-argument callback whose invoke does nothing and just returns Unit.
 */
private object GetBookmarkSecondCallback : () -> Unit {
    override fun invoke() = Unit
}
