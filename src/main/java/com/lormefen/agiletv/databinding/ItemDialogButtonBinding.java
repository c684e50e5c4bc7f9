/*
 * Base binding for one dialog button. It holds the MaterialButton view and the two bindable
 * variables, itemButton and listener, and leaves their setters to the subclass, which must also
 * refresh the view. The inflate methods inflate item_dialog_button through
 * ViewDataBinding.inflateInternal, and the shorter one uses DataBindingUtil's default component.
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
import com.lormefen.agiletv.presentation.common.ActionDialogItemButtonListener;
import com.lormefen.agiletv.presentation.ui.navigation.model.DialogInfo;
import com.google.android.material.button.MaterialButton;

public abstract class ItemDialogButtonBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton dialogButton;

  @Bindable
  protected DialogInfo.Button mItemButton;

  @Bindable
  protected ActionDialogItemButtonListener mListener;

  protected ItemDialogButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton dialogButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogButton = dialogButton;
  }

  public DialogInfo.Button getItemButton() {
    return mItemButton;
  }

  /**
   * Abstract so the subclass can raise its own dirty flag and request a rebind after storing the
   * value; the getters only return the stored fields.
   */
  public abstract void setItemButton(@Nullable DialogInfo.Button itemButton);

  public ActionDialogItemButtonListener getListener() {
    return mListener;
  }

  public abstract void setListener(@Nullable ActionDialogItemButtonListener listener);

  @NonNull
  public static ItemDialogButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component to the four-argument form. When attachToRoot is true,
    // the inflated view is added to root, as LayoutInflater does.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDialogButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDialogButtonBinding>inflateInternal(inflater, R.layout.item_dialog_button, root, attachToRoot, component);
  }
}
