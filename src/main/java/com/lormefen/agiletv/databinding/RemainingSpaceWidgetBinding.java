/*
 * Base binding for the remaining-space widget, holding its progress bar, its text view and a
 * nullable Integer space value that the subclass's setSpace stores and rebinds.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class RemainingSpaceWidgetBinding extends ViewDataBinding {
  public final ProgressBar spaceProgress;

  public final TextView spaceText;

  /**
   * Boxed, so it can be null; the subclass unboxes null to 0 for the bar and the color choice.
   */
  @Bindable
  protected Integer mSpace;

  protected RemainingSpaceWidgetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar spaceProgress, TextView spaceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spaceProgress = spaceProgress;
    this.spaceText = spaceText;
  }

  public Integer getSpace() {
    return mSpace;
  }

  public abstract void setSpace(@Nullable Integer space);
}
