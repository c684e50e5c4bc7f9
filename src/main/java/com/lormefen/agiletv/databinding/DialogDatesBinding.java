/*
 * Holds the close button and dates RecyclerView of a dates dialog layout; with no bindable
 * variables, the subclass only has to locate these views.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DialogDatesBinding extends ViewDataBinding {
  public final ImageButton icClose;

  public final RecyclerView rvDates;

  protected DialogDatesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton icClose, RecyclerView rvDates) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icClose = icClose;
    this.rvDates = rvDates;
  }
}
