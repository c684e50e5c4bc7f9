/*
 * Base binding that exposes one FragmentContainerView as a final field supplied by the subclass,
 * with no bindable variables.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class FragmentFeaturedBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView navigationContentLetter;

  protected FragmentFeaturedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView navigationContentLetter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationContentLetter = navigationContentLetter;
  }
}
