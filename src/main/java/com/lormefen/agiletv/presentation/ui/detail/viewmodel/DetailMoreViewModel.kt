/*
 * View model with no members, though typed as a lifecycle observer.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel

class DetailMoreViewModel : ViewModel(), LifecycleObserver {

}
