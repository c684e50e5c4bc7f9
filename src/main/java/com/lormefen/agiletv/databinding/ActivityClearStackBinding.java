/*
 * Abstract binding for a layout whose only captured view is a FragmentContainerView, exposed as
 * clearStackFragment. The constructor forwards the framework arguments to ViewDataBinding and
 * stores that view.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class ActivityClearStackBinding extends ViewDataBinding {

  public final FragmentContainerView clearStackFragment;

  protected ActivityClearStackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView clearStackFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearStackFragment = clearStackFragment;
  }
}
