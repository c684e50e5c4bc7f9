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

import com.lormefen.agiletv.R$layout;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.MovieBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;

/**
 * Holds the views of the item_movie layout and the variables bound into them. Only five setters
 * are declared here; the other bindable variables are reached through setVariable or the
 * implementing subclass.
 */
public abstract class ItemMovieBinding extends ViewDataBinding {
  public final CardView movieImage;

  public final TextView movieText;

  public final TextView overlayPrice;

  public final ConstraintLayout overlayPriceProviders;

  public final LinearLayout overlayProviderIcons;

  public final TextView providerLabel;

  public final ConstraintLayout rootElement;

  public final ImageView vodIcon;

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
   * Each view argument is stored in a public final field, so a binding keeps the same views for
   * its whole life.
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

  public abstract void setContentDescription(String contentDescription);

  public abstract void setHaveMiniInfo(Boolean haveMiniInfo);

  public abstract void setMovie(MovieBO movie);

  public abstract void setOnItemLongClickListener(
      OnRowItemLongClickListener onItemLongClickListener);

  public abstract void setVisibilityParams(ItemTitleVisibilityParams visibilityParams);

  /**
   * Inflates item_movie with the default binding component. When attachToRoot is false, root only
   * supplies layout parameters.
   */
  public static ItemMovieBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload for callers that pass their own binding component; the three-argument form passes the
   * default one.
   */
  @Deprecated
  public static ItemMovieBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ItemMovieBinding>inflateInternal(inflater, R$layout.item_movie, root, attachToRoot, component);
  }
}
