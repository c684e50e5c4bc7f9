/*
 * Holds the views of the item_movie layout and the variables bound to them for one movie item.
 * inflate passes the layout id to ViewDataBinding.inflateInternal, which returns a concrete
 * subclass. That subclass implements the abstract setters, which store into the protected
 * @Bindable fields that the getters here read back. View references are final and set once in the
 * constructor. The variables can change after inflation, so callers change them through the
 * setters rather than the fields.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.MovieBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;

public abstract class ItemMovieBinding extends ViewDataBinding {
  /**
   * ItemMovieBindingImpl passes this card to MobileBindingAdapter.adjustItemWidth together with
   * the scale factor.
   */
  public final CardView movieImage;

  public final TextView movieText;

  public final TextView overlayPrice;

  public final ConstraintLayout overlayPriceProviders;

  public final LinearLayout overlayProviderIcons;

  public final TextView providerLabel;

  public final ConstraintLayout rootElement;

  public final ImageView vodIcon;

  /**
   * The Boolean and Float variables are boxed and start as null. ItemMovieBindingImpl unboxes the
   * Booleans with ViewDataBinding.safeUnbox, so null behaves as false there.
   */
  @Bindable
  protected String mContentDescription;

  @Bindable
  protected Boolean mForceDisplayTitles;

  @Bindable
  protected Boolean mForceLandscape;

  @Bindable
  protected Boolean mHaveMiniInfo;

  @Bindable
  protected MovieBO mMovie;

  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  @Bindable
  protected OnRowItemLongClickListener mOnItemLongClickListener;

  @Bindable
  protected PlaceHolderSize mPlaceHolderSize;

  @Bindable
  protected Float mScaleFactor;

  @Bindable
  protected Boolean mShowIconLabels;

  @Bindable
  protected Boolean mShowLabels;

  @Bindable
  protected ItemTitleVisibilityParams mVisibilityParams;

  /**
   * Receives views the subclass has already located in the inflated root, and forwards
   * _localFieldCount to ViewDataBinding unchanged. ItemMovieBindingImpl passes 0 for it.
   */
  protected ItemMovieBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView movieImage, TextView movieText, TextView overlayPrice,
      ConstraintLayout overlayPriceProviders, LinearLayout overlayProviderIcons,
      TextView providerLabel, ConstraintLayout rootElement, ImageView vodIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.movieImage = movieImage;
    this.movieText = movieText;
    this.overlayPrice = overlayPrice;
    this.overlayPriceProviders = overlayPriceProviders;
    this.overlayProviderIcons = overlayProviderIcons;
    this.providerLabel = providerLabel;
    this.rootElement = rootElement;
    this.vodIcon = vodIcon;
  }

  public String getContentDescription() {
    return mContentDescription;
  }

  /**
   * This and the other setters are abstract so the subclass decides what storing a value also
   * triggers, such as marking it dirty and scheduling a rebind.
   */
  public abstract void setContentDescription(String contentDescription);

  public Boolean getHaveMiniInfo() {
    return mHaveMiniInfo;
  }

  public abstract void setHaveMiniInfo(Boolean haveMiniInfo);

  public MovieBO getMovie() {
    return mMovie;
  }

  public abstract void setMovie(MovieBO movie);

  public OnRowItemLongClickListener getOnItemLongClickListener() {
    return mOnItemLongClickListener;
  }

  public abstract void setOnItemLongClickListener(
      OnRowItemLongClickListener onItemLongClickListener);

  public ItemTitleVisibilityParams getVisibilityParams() {
    return mVisibilityParams;
  }

  public abstract void setVisibilityParams(ItemTitleVisibilityParams visibilityParams);

  public Boolean getForceDisplayTitles() {
    return mForceDisplayTitles;
  }

  public abstract void setForceDisplayTitles(Boolean forceDisplayTitles);

  public Boolean getForceLandscape() {
    return mForceLandscape;
  }

  public abstract void setForceLandscape(Boolean forceLandscape);

  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  public PlaceHolderSize getPlaceHolderSize() {
    return mPlaceHolderSize;
  }

  public abstract void setPlaceHolderSize(PlaceHolderSize placeHolderSize);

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

  /**
   * Uses the process-wide default binding component from DataBindingUtil.
   */
  public static ItemMovieBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.item_movie into root, attaching it only when attachToRoot is true, and
   * returns its binding typed as ItemMovieBinding.
   */
  @Deprecated
  public static ItemMovieBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ItemMovieBinding>inflateInternal(inflater, R.layout.item_movie, root, attachToRoot, component);
  }
}
