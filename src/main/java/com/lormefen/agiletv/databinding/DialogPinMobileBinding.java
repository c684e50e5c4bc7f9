/*
 * Declares the view references and two bindable variables for a PIN dialog layout: three buttons,
 * title and description texts, an image and a PinView. The constructor stores each view once in a
 * final field, and the concrete subclass decides how setting the listener or the config updates
 * the views. The getters return the stored variable directly without touching any view.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.common.ConfirmationDialogListener;
import com.lormefen.agiletv.presentation.components.PinView;
import com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig;
import com.google.android.material.button.MaterialButton;

public abstract class DialogPinMobileBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCancelPin;

  @NonNull
  public final MaterialButton btnForgotPin;

  @NonNull
  public final MaterialButton btnOkPin;

  @NonNull
  public final TextView descriptionPinDefault;

  @NonNull
  public final TextView descriptionPinMobile;

  @NonNull
  public final ImageView imgPinDialog;

  @NonNull
  public final TextView pinTitleMobile;

  @NonNull
  public final PinView pinView;

  /**
   * Written by the subclass setter and null until then, so getOnPressedListener returns null
   * before the first set.
   */
  @Bindable
  protected ConfirmationDialogListener mOnPressedListener;

  /**
   * Supplies the dialog title and the reminder flag when the subclass binds; it is null until set.
   */
  @Bindable
  protected DialogConfig mDialogConfig;

  protected DialogPinMobileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnCancelPin, MaterialButton btnForgotPin, MaterialButton btnOkPin,
      TextView descriptionPinDefault, TextView descriptionPinMobile, ImageView imgPinDialog,
      TextView pinTitleMobile, PinView pinView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancelPin = btnCancelPin;
    this.btnForgotPin = btnForgotPin;
    this.btnOkPin = btnOkPin;
    this.descriptionPinDefault = descriptionPinDefault;
    this.descriptionPinMobile = descriptionPinMobile;
    this.imgPinDialog = imgPinDialog;
    this.pinTitleMobile = pinTitleMobile;
    this.pinView = pinView;
  }

  public ConfirmationDialogListener getOnPressedListener() {
    return mOnPressedListener;
  }

  public abstract void setOnPressedListener(@Nullable ConfirmationDialogListener onPressedListener);

  public DialogConfig getDialogConfig() {
    return mDialogConfig;
  }

  public abstract void setDialogConfig(@Nullable DialogConfig dialogConfig);
}
