/*
 * Declares the binding for the item_keep_watching layout, with six views as final fields and seven
 * bindable variables. The variables are the keep-watching item, click and long-click listeners, a
 * scale factor, two label flags and title visibility parameters. Getters return the stored values;
 * setters are abstract so the subclass decides which change redraws which view. inflate hands the
 * layout resource to the data binding runtime.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.KeepWatchingBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class ItemKeepWatchingBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout clCardview;

  @NonNull
  public final CardView keepWatchingImage;

  @NonNull
  public final ImageView keepWatchingRec;

  @NonNull
  public final TextView keepWatchingText;

  @NonNull
  public final LinearProgressIndicator liveSeekbar;

  @NonNull
  public final ConstraintLayout rootElement;

  /**
   * The item whose fields fill the views and which the click handlers pass to the listeners.
   */
  @Bindable
  protected KeepWatchingBO mKeepWatching;

  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  @Bindable
  protected OnRowItemLongClickListener mOnItemLongClickListener;

  /**
   * Boxed types, so each may be null until set; the subclass unboxes where it needs a primitive.
   */
  @Bindable
  protected Float mScaleFactor;

  @Bindable
  protected Boolean mShowIconLabels;

  @Bindable
  protected Boolean mShowLabels;

  @Bindable
  protected ItemTitleVisibilityParams mVisibilityParams;

  /**
   * The subclass passes its mapped views in this fixed order, which must match the field
   * assignments below.
   */
  protected ItemKeepWatchingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clCardview, CardView keepWatchingImage, ImageView keepWatchingRec,
      TextView keepWatchingText, LinearProgressIndicator liveSeekbar,
      ConstraintLayout rootElement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCardview = clCardview;
    this.keepWatchingImage = keepWatchingImage;
    this.keepWatchingRec = keepWatchingRec;
    this.keepWatchingText = keepWatchingText;
    this.liveSeekbar = liveSeekbar;
    this.rootElement = rootElement;
  }

  public KeepWatchingBO getKeepWatching() {
    return mKeepWatching;
  }

  /**
   * The shown implementation stores the item and schedules a rebind of the views that read it.
   */
  public abstract void setKeepWatching(@Nullable KeepWatchingBO keepWatching);

  public OnRowItemLongClickListener getOnItemLongClickListener() {
    return mOnItemLongClickListener;
  }

  public abstract void setOnItemLongClickListener(
      @Nullable OnRowItemLongClickListener onItemLongClickListener);

  public ItemTitleVisibilityParams getVisibilityParams() {
    return mVisibilityParams;
  }

  public abstract void setVisibilityParams(@Nullable ItemTitleVisibilityParams visibilityParams);

  @NonNull
  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  /**
   * Unlike the other listener setters, this one carries no nullability annotation on its
   * parameter.
   */
  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  public Float getScaleFactor() {
    return mScaleFactor;
  }

  public abstract void setScaleFactor(Float scaleFactor);

  public Boolean getShowIconLabels() {
    return mShowIconLabels;
  }

  public abstract void setShowIconLabels(Boolean showIconLabels);

  public Boolean getShowLabels() {
    return mShowLabels;
  }

  public abstract void setShowLabels(Boolean showLabels);

  public static ItemKeepWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent for the four-argument form below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemKeepWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.item_keep_watching and returns it cast to this type; root
    // and attachToRoot follow LayoutInflater rules.
    return ViewDataBinding.<ItemKeepWatchingBinding>inflateInternal(inflater, R.layout.item_keep_watching, root, attachToRoot, component);
  }
}
