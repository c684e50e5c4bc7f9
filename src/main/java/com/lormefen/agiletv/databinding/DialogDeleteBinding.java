/*
 * Declares the views of a delete-or-stop confirmation layout and its bindable
 * ActionDialogViewModel; the subclass supplies setViewModel and turns the model's isStopDialog
 * value into the two labels.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ActionDialogViewModel;

public abstract class DialogDeleteBinding extends ViewDataBinding {
  public final LinearLayout deleteButton;

  public final FrameLayout deleteButtonContainer;

  public final ConstraintLayout itemContainer;

  public final FrameLayout itemView;

  @Bindable
  protected ActionDialogViewModel mViewModel;

  protected DialogDeleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout deleteButton, FrameLayout deleteButtonContainer, ConstraintLayout itemContainer,
      FrameLayout itemView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteButton = deleteButton;
    this.deleteButtonContainer = deleteButtonContainer;
    this.itemContainer = itemContainer;
    this.itemView = itemView;
  }

  public ActionDialogViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(ActionDialogViewModel viewModel);
}
