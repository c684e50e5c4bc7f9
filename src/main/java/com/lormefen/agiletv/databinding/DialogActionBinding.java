/*
 * Holds the title, description, image and container views of the action dialog layout, plus two
 * bindable variables: a button listener and the dialog view model. The getters return the
 * protected fields. The abstract setters leave recording each change and triggering a rebind to
 * the concrete subclass. Unlike the other bindings here, it offers no static inflate methods.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.common.ActionDialogItemButtonListener;
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ActionDialogViewModel;

public abstract class DialogActionBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout dialogContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @Bindable
  protected ActionDialogItemButtonListener mListener;

  @Bindable
  protected ActionDialogViewModel mViewModel;

  /**
   * The local field count passed up sets how many observable fields the subclass may register.
   */
  protected DialogActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, LinearLayout dialogContainer, ImageView image, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.dialogContainer = dialogContainer;
    this.image = image;
    this.title = title;
  }

  public ActionDialogItemButtonListener getListener() {
    return mListener;
  }

  public abstract void setListener(ActionDialogItemButtonListener listener);

  public ActionDialogViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(ActionDialogViewModel viewModel);
}
