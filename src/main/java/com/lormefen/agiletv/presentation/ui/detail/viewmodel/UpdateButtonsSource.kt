/*
 * Member-less class that only code in this module can instantiate.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

class UpdateButtonsSource internal constructor()
