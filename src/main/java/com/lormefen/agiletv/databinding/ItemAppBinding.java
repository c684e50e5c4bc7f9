/*
 * Declares the three views and the bindable variables for the item_app layout, plus the static
 * entry points that inflate it; ItemAppBindingImpl supplies the setters and the logic that moves
 * these values into the views. The view fields are fixed once by the constructor from the views
 * the subclass locates. The protected m-fields hold the values those setters store, which
 * executeBindings and the click callbacks read later.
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
import com.lormefen.agiletv.domain.model.ApplicationBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener;

public abstract class ItemAppBinding extends ViewDataBinding {
  @NonNull
  public final CardView appImage;

  @NonNull
  public final TextView appText;

  @NonNull
  public final ConstraintLayout rootElement;

  /**
   * Protected so the subclass setters can write it directly; in ItemAppBindingImpl, setApp also
   * marks bit 0x2 and requests a rebind.
   */
  @Bindable
  protected ApplicationBO mApp;

  @Bindable
  protected Boolean mForceHideTitles;

  /**
   * In ItemAppBindingImpl this is read only when a long press happens, where a null value is
   * unboxed to false.
   */
  @Bindable
  protected Boolean mIsDoubleRow;

  @Bindable
  protected Boolean mIsGridView;

  @Bindable
  protected Boolean mIsLastItem;

  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  @Bindable
  protected OnRowItemLongClickListener mOnItemLongClickListener;

  @Bindable
  protected Float mScaleFactor;

  /**
   * _localFieldCount sizes the base class's observable slots; ItemAppBindingImpl passes 0 because
   * it observes nothing.
   */
  protected ItemAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView appImage, TextView appText, ConstraintLayout rootElement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appImage = appImage;
    this.appText = appText;
    this.rootElement = rootElement;
  }

  /**
   * Implemented in ItemAppBindingImpl, where most setters store the value, mark a dirty bit and
   * request a rebind.
   */
  public abstract void setIsDoubleRow(@Nullable Boolean isDoubleRow);

  public Boolean getIsDoubleRow() {
    return mIsDoubleRow;
  }

  public OnRowItemLongClickListener getOnItemLongClickListener() {
    return mOnItemLongClickListener;
  }

  public abstract void setOnItemLongClickListener(
      @Nullable OnRowItemLongClickListener onItemLongClickListener);

  public Boolean getIsLastItem() {
    return mIsLastItem;
  }

  public abstract void setIsLastItem(@Nullable Boolean isLastItem);

  public ApplicationBO getApp() {
    return mApp;
  }

  public abstract void setApp(@Nullable ApplicationBO app);

  public Boolean getForceHideTitles() {
    return mForceHideTitles;
  }

  public abstract void setForceHideTitles(@Nullable Boolean forceHideTitles);

  public Boolean getIsGridView() {
    return mIsGridView;
  }

  public abstract void setIsGridView(@Nullable Boolean isGridView);

  @NonNull
  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  public Float getScaleFactor() {
    return mScaleFactor;
  }

  public abstract void setScaleFactor(Float scaleFactor);

  /**
   * Delegates to the four-argument overload with DataBindingUtil's default component.
   */
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_app under root, following attachToRoot as LayoutInflater does, and
    // returns the binding created for that layout.
    return ViewDataBinding.<ItemAppBinding>inflateInternal(inflater, R.layout.item_app, root, attachToRoot, component);
  }
}
