/*
 * Defines the typed binding for layout item_date. It exposes one radio button and holds two
 * bindable values, a listener and a DateItem, with getters and abstract setters.
 * ItemDateBindingImpl implements the setters: each marks its value dirty, and the rebind then
 * applies the item to the button. The static inflate methods create an instance from the layout.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.presentation.common.DatesDialogListener;
import com.lormefen.agiletv.presentation.ui.dialog.model.DateItem;

public abstract class ItemDateBinding extends ViewDataBinding {
  /**
   * ItemDateBindingImpl puts the item's display name and selected state on this button, and uses
   * it as the click target.
   */
  @NonNull
  public final com.google.android.material.radiobutton.MaterialRadioButton rbDate;

  /**
   * Receives the bound item through onDateSelected when the radio button is clicked.
   */
  @Bindable
  protected DatesDialogListener mListener;

  @Bindable
  protected DateItem mItem;

  /**
   * The radio button passed in is the single view the subclass picks out of the inflated layout.
   */
  protected ItemDateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.radiobutton.MaterialRadioButton rbDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbDate = rbDate;
  }

  public DatesDialogListener getListener() {
    return mListener;
  }

  public abstract void setListener(@Nullable DatesDialogListener listener);

  public DateItem getItem() {
    return mItem;
  }

  public abstract void setItem(@Nullable DateItem item);

  public static ItemDateBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the component registered through DataBindingUtil, so callers do not have to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set the component.
   *
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  public static ItemDateBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Inflates R.layout.item_date into root, attaching it only when attachToRoot is true, and
    // returns the binding cast to this type.
    return ViewDataBinding.<ItemDateBinding>inflateInternal(inflater, R.layout.item_date, root, attachToRoot, component);
  }
}
