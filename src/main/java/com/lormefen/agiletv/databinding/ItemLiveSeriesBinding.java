/*
 * Declares the view handles and bindable state for the item_live_series layout. Four views are
 * fixed at construction, and nine protected variables are exposed through getters and abstract
 * setters. The implementation decides whether and how each value reaches the views. The static
 * inflate methods inflate that layout resource through ViewDataBinding.inflateInternal and return
 * the result typed as this class. ItemLiveSeriesBindingImpl extends it and supplies every setter.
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

import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.LiveSeriesBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;

/**
 * Subclasses must implement each setter. The getters only return the last value stored in the
 * protected fields, which is null before any setter runs.
 */
public abstract class ItemLiveSeriesBinding extends ViewDataBinding {
    /**
     * The view references are final and assigned only in the constructor.
     */
    @NonNull
    public final ImageView seriesAggregator;
    @NonNull
    public final CardView seriesImage;
    @NonNull
    public final TextView seriesText;
    @NonNull
    public final ConstraintLayout rootElement;
    @Bindable
    protected ItemTitleVisibilityParams mVisibilityParams;
    @Bindable
    protected OnRowItemLongClickListener mOnItemLongClickListener;
    @Bindable
    protected LiveSeriesBO mSeries;
    @Bindable
    protected Float mScaleFactor;
    @Bindable
    protected PlaceHolderSize mPlaceHolderSize;
    @Bindable
    protected String mContentDescription;
    @Bindable
    protected OnRowItemClickListener mOnItemClickListener;
    @Bindable
    protected Boolean mShowIconLabels;
    @Bindable
    protected Boolean mShowLabels;
    /**
     * The parameter order puts the root layout first, unlike the field order, and
     * ItemLiveSeriesBindingImpl passes its views in this order.
     */
    protected ItemLiveSeriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    ConstraintLayout rootElement,
                                    ImageView seriesAggregator, CardView seriesImage, TextView seriesText) {
        // The local field count goes straight to ViewDataBinding, and ItemLiveSeriesBindingImpl
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootElement = rootElement;
        this.seriesAggregator = seriesAggregator;
        this.seriesImage = seriesImage;
        this.seriesText = seriesText;
    }
    public ItemTitleVisibilityParams getVisibilityParams() {
        return mVisibilityParams;
    }

    /**
     * In ItemLiveSeriesBindingImpl, this setter's change reaches only the title visibility.
     */
    public abstract void setVisibilityParams(@Nullable ItemTitleVisibilityParams VisibilityParams);
    public OnRowItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    /**
     * In ItemLiveSeriesBindingImpl, the new listener is read at long-click time rather than bound
     * to a view.
     */
    public abstract void setOnItemLongClickListener(@Nullable OnRowItemLongClickListener OnItemLongClickListener);
    public LiveSeriesBO getSeries() {
        return mSeries;
    }

    /**
     * In ItemLiveSeriesBindingImpl, a new series refreshes the cover image and the title text.
     */
    public abstract void setSeries(@Nullable LiveSeriesBO Series);
    public String getContentDescription() {
        return mContentDescription;
    }

    public abstract void setContentDescription(@Nullable String ContentDescription);
    /**
     * Inflates all the layouts that are using this DataBinding class with the default
     * binding component.
     * @param inflater The LayoutInflater used to inflate the layouts.
     * @return DataBinding ready for this layout.
     */
    public static ItemLiveSeriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This takes the default component from DataBindingUtil and delegates to the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the Binding Component and inflates all the layouts that are using
     * this DataBinding class.
     * @param inflater The LayoutInflater used to inflate the layouts.
     * @param component DataBinding components handler for the current context.
     * @return DataBinding ready for this layout.
     */
    @Deprecated
    public static ItemLiveSeriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // R.layout.item_live_series is inflated and attached to root only when attachToRoot is
        // true, and the type argument makes the result come back as ItemLiveSeriesBinding.
        return ViewDataBinding.<ItemLiveSeriesBinding>inflateInternal(inflater, com.lormefen.agiletv.R.layout.item_live_series, root, attachToRoot, component);
    }

  public Float getScaleFactor() {
    return mScaleFactor;
  }

  /**
   * In ItemLiveSeriesBindingImpl, a new scale factor only resizes seriesImage.
   */
  public abstract void setScaleFactor(Float scaleFactor);

  public PlaceHolderSize getPlaceHolderSize() {
    return mPlaceHolderSize;
  }

  /**
   * In ItemLiveSeriesBindingImpl, a new placeholder size makes the cover image load again with the
   * current series URL.
   */
  public abstract void setPlaceHolderSize(PlaceHolderSize placeHolderSize);

  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  /**
   * In ItemLiveSeriesBindingImpl, the click handler reads this listener when the click happens.
   */
  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  public Boolean getShowIconLabels() {
    return mShowIconLabels;
  }

  /**
   * In ItemLiveSeriesBindingImpl, this setter only stores the value and requests no rebind.
   */
  public abstract void setShowIconLabels(Boolean showIconLabels);

  public Boolean getShowLabels() {
    return mShowLabels;
  }

  /**
   * In ItemLiveSeriesBindingImpl, this setter only stores the value, and executeBindings never
   * reads it.
   */
  public abstract void setShowLabels(Boolean showLabels);
}
