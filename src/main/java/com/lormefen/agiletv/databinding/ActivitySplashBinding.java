/*
 * Holds the splash screen's image view reference for a subclass that maps it from the inflated
 * layout.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySplashBinding extends ViewDataBinding {

  @NonNull
  public final ImageView splashImageView;

  /**
   * The subclass passes the mapped image view here, along with its observable slot count.
   */
  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView splashImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.splashImageView = splashImageView;
  }
}
