/*
 * Declares the views and bindable values of the program item layout. The constructor receives the
 * card, title text and root layout already resolved by a subclass, and the protected fields hold
 * each bindable value. The getters expose those values, while the abstract setters leave storing,
 * change notification and rebinding to the subclass. The static inflate methods build an instance
 * from R.layout.item_program.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.ProgramBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;

public abstract class ItemProgramBinding extends ViewDataBinding {
  /**
   * The three view references are final and set once in the constructor, so they stay valid for
   * the binding's whole lifetime.
   */
  @NonNull
  public final CardView programImage;

  @NonNull
  public final TextView programText;

  @NonNull
  public final ConstraintLayout rootElement;

  @Bindable
  protected Boolean mShowLabels;

  @Bindable
  protected Boolean mShowIconLabels;

  @Bindable
  protected Float mScaleFactor;

  @Bindable
  protected PlaceHolderSize mPlaceHolderSize;

  @Bindable
  protected ProgramBO mProgram;

  @Bindable
  protected ItemTitleVisibilityParams mVisibilityParams;

  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  @Bindable
  protected OnRowItemLongClickListener mOnItemLongClickListener;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will watch. The
   * arguments after it must match the declared view order.
   */
  protected ItemProgramBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView programImage, TextView programText, ConstraintLayout rootElement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.programImage = programImage;
    this.programText = programText;
    this.rootElement = rootElement;
  }

  @NonNull
  public Boolean getShowLabels() {
    return mShowLabels;
  }

  public abstract void setShowLabels(Boolean showLabels);

  public Boolean getShowIconLabels() {
    return mShowIconLabels;
  }

  public abstract void setShowIconLabels(Boolean showIconLabels);

  public Float getScaleFactor() {
    return mScaleFactor;
  }

  public abstract void setScaleFactor(Float scaleFactor);

  public PlaceHolderSize getPlaceHolderSize() {
    return mPlaceHolderSize;
  }

  public abstract void setPlaceHolderSize(PlaceHolderSize placeHolderSize);

  /**
   * Each getter returns the last value stored by its setter, or null if that setter has not been
   * called.
   */
  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  /**
   * Supplies the default binding component from DataBindingUtil and delegates to the four-argument
   * form.
   */
  public static ItemProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding cast to this type; attachToRoot
    // decides whether the new view is added to root.
    return ViewDataBinding.<ItemProgramBinding>inflateInternal(inflater, R.layout.item_program, root, attachToRoot, component);
  }

  public ProgramBO getProgram() {
    return mProgram;
  }

  public abstract void setProgram(@Nullable ProgramBO program);

  public ItemTitleVisibilityParams getVisibilityParams() {
    return mVisibilityParams;
  }

  public abstract void setVisibilityParams(@Nullable ItemTitleVisibilityParams visibilityParams);

  public OnRowItemLongClickListener getOnItemLongClickListener() {
    return mOnItemLongClickListener;
  }

  public abstract void setOnItemLongClickListener(
      @Nullable OnRowItemLongClickListener onItemLongClickListener);
}
