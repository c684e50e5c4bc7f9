/*
 * Declares the base of a series row item binding. It holds ten bindable inputs: click and
 * long-click listeners, a scale factor, a placeholder size, a SeriesBO, title visibility
 * parameters, a content description and three Boolean switches. It also holds nine final view
 * references for the price and provider overlay, labels, icons, image card and text. Getters
 * return the stored fields directly; every setter is abstract, so the concrete binding decides how
 * a change is recorded and applied. The static inflate methods inflate R.layout.item_series and
 * cast the result to this type.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lormefen.agiletv.domain.model.SeriesBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;

public abstract class ItemSeriesBinding extends ViewDataBinding {

    /**
     * The Boolean and Float inputs are boxed, so each can be null as well as a value, and the
     * getters return that null unchanged.
     */
    @Bindable
    protected Boolean mHaveMiniInfo;
    @Bindable
    protected String mContentDescription;
    @Bindable
    protected OnRowItemClickListener mOnItemClickListener;
    @Bindable
    protected OnRowItemLongClickListener mOnItemLongClickListener;
    @Bindable
    protected Float mScaleFactor;
    @Bindable
    protected ItemTitleVisibilityParams mVisibilityParams;
    @Bindable
    protected PlaceHolderSize mPlaceHolderSize;
    @Bindable
    protected SeriesBO mSeries;
    @Bindable
    protected Boolean mShowLabels;
    @Bindable
    protected Boolean mShowIconLabels;
    @NonNull
    public final TextView overlayPrice;
    @NonNull
    public final ConstraintLayout overlayPriceProviders;
    @NonNull
    public final LinearLayout overlayProviderIcons;
    @NonNull
    public final TextView providerLabel;
    @NonNull
    public final ConstraintLayout rootElement;
    @NonNull
    public final ImageView seriesAggregator;
    @NonNull
    public final CardView seriesImage;
    @NonNull
    public final TextView seriesText;
    @NonNull
    public final ImageView vodIcon;

    /**
     * Each view argument is stored once in a final field. Several arguments share a type (three
     * TextView, two ConstraintLayout, two ImageView), so swapping same-typed arguments would
     * compile but point fields at the wrong views.
     */
    protected ItemSeriesBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView overlayPrice,
        ConstraintLayout overlayPriceProviders, LinearLayout overlayProviderIcons,
        TextView providerLabel, ConstraintLayout rootElement, ImageView seriesAggregator,
        CardView seriesImage, TextView seriesText, ImageView vodIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.overlayPrice = overlayPrice;
        this.overlayPriceProviders = overlayPriceProviders;
        this.overlayProviderIcons = overlayProviderIcons;
        this.providerLabel = providerLabel;
        this.rootElement = rootElement;
        this.seriesAggregator = seriesAggregator;
        this.seriesImage = seriesImage;
        this.seriesText = seriesText;
        this.vodIcon = vodIcon;
    }

    public Boolean getHaveMiniInfo() {
        return mHaveMiniInfo;
    }

    public abstract void setHaveMiniInfo(@Nullable Boolean haveMiniInfo);

    public String getContentDescription() {
        return mContentDescription;
    }

    public abstract void setContentDescription(@Nullable String contentDescription);

    public OnRowItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    public abstract void setOnItemLongClickListener(@Nullable OnRowItemLongClickListener onItemLongClickListener);

    public ItemTitleVisibilityParams getVisibilityParams() {
        return mVisibilityParams;
    }

    public abstract void setVisibilityParams(@Nullable ItemTitleVisibilityParams visibilityParams);

    public SeriesBO getSeries() {
        return mSeries;
    }

    public abstract void setSeries(@Nullable SeriesBO series);

    @NonNull
    public static ItemSeriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemSeriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if item_series inflates to a binding of this type. root may be null,
        // and attachToRoot passes straight through to the inflation call.
        return (ItemSeriesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_series, root, attachToRoot, component);
    }

  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  public Float getScaleFactor() {
    return mScaleFactor;
  }

  public abstract void setScaleFactor(Float scaleFactor);

  public PlaceHolderSize getPlaceHolderSize() {
    return mPlaceHolderSize;
  }

  public abstract void setPlaceHolderSize(PlaceHolderSize placeHolderSize);

  /**
   * Getters such as this one return the field as it stands, which is null until something assigns
   * it.
   */
  public Boolean getShowLabels() {
    return mShowLabels;
  }

  public abstract void setShowLabels(Boolean showLabels);

  public Boolean getShowIconLabels() {
    return mShowIconLabels;
  }

  public abstract void setShowIconLabels(Boolean showIconLabels);
}
