/*
 * Holds the avatar-choice dialog's views as public final fields: a cancel button, a title text and
 * five image buttons. It also holds one bindable ProfileListener variable. The getter returns the
 * protected field directly. Storing a new listener and triggering a rebind is left to the abstract
 * setter's concrete subclass, and no inflate methods are offered.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.common.ProfileListener;
import com.google.android.material.button.MaterialButton;

public abstract class DialogChangeAvatarBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final ImageButton imageBirdConfig;

  @NonNull
  public final ImageButton imageCatConfig;

  @NonNull
  public final ImageButton imageDogConfig;

  @NonNull
  public final ImageButton imageFishConfig;

  @NonNull
  public final ImageButton imageRabbitConfig;

  @NonNull
  public final TextView txtDialogTitle;

  @Bindable
  protected ProfileListener mOnSelectAvatarListener;

  /**
   * Every view is assigned once here, so the fields never later point at different views.
   */
  protected DialogChangeAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnCancel, ImageButton imageBirdConfig, ImageButton imageCatConfig,
      ImageButton imageDogConfig, ImageButton imageFishConfig, ImageButton imageRabbitConfig,
      TextView txtDialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.imageBirdConfig = imageBirdConfig;
    this.imageCatConfig = imageCatConfig;
    this.imageDogConfig = imageDogConfig;
    this.imageFishConfig = imageFishConfig;
    this.imageRabbitConfig = imageRabbitConfig;
    this.txtDialogTitle = txtDialogTitle;
  }

  public ProfileListener getOnSelectAvatarListener() {
    return mOnSelectAvatarListener;
  }

  /**
   * Marked nullable, so a caller may pass null to clear the listener.
   */
  public abstract void setOnSelectAvatarListener(@Nullable ProfileListener onSelectAvatarListener);
}
