/*
 * Concrete BaseViewModel that adds no behaviour, for screens needing only its shared features.
 */
package com.lormefen.agiletv.presentation.ui.common.viewmodel

import android.app.Application

class EmptyViewModel(applicationContext: Application) :
    BaseViewModel(applicationContext)
