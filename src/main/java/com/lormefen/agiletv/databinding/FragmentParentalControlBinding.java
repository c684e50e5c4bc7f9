/*
 * Abstract binding for the parental control screen. It holds the five rating radio buttons and the
 * toolbar as non-null fields, plus two bindable slots for the view model and the rating listener.
 * The getters return the stored fields. The setters are abstract so that the subclass can store
 * the value, mark it dirty and request a rebind.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.common.OnProfileParentControlSelectedListener;
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileParentControlViewModel;
import com.google.android.material.radiobutton.MaterialRadioButton;

public abstract class FragmentParentalControlBinding extends ViewDataBinding {
  @NonNull
  public final MaterialRadioButton btn12;

  @NonNull
  public final MaterialRadioButton btn16;

  @NonNull
  public final MaterialRadioButton btn18;

  @NonNull
  public final MaterialRadioButton btn7;

  @NonNull
  public final MaterialRadioButton btnX;

  @NonNull
  public final Toolbar parentalControlToolbar;

  @Bindable
  protected ProfileParentControlViewModel mViewModel;

  @Bindable
  protected OnProfileParentControlSelectedListener mOnRatingListener;

  /**
   * Receives views that the subclass has already mapped. _localFieldCount is the number of
   * LiveData slots the subclass observes.
   */
  protected FragmentParentalControlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialRadioButton btn12, MaterialRadioButton btn16,
      MaterialRadioButton btn18, MaterialRadioButton btn7, MaterialRadioButton btnX,
      Toolbar parentalControlToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn12 = btn12;
    this.btn16 = btn16;
    this.btn18 = btn18;
    this.btn7 = btn7;
    this.btnX = btnX;
    this.parentalControlToolbar = parentalControlToolbar;
  }

  public ProfileParentControlViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable ProfileParentControlViewModel viewModel);

  public OnProfileParentControlSelectedListener getOnRatingListener() {
    return mOnRatingListener;
  }

  public abstract void setOnRatingListener(
      @Nullable OnProfileParentControlSelectedListener onRatingListener);
}
