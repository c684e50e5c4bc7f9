/*
 * Holds the views of the carousel row layout, including two ViewPager2 pagers, a DotsIndicator,
 * title text and image containers, mini-info texts and parental-level images, along with a
 * bindable NavigationRowItem. The constructor stores views handed in by a subclass in public final
 * fields, and setRowItem is left abstract for that subclass. The static inflate methods create a
 * binding from the row_carousel layout resource, using either the default binding component or one
 * supplied by the caller.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public abstract class RowCarouselBinding extends ViewDataBinding {
  public final LinearLayout carouselGenreRow;

  public final Guideline contentGuidelineTop;

  public final DotsIndicator dotsIndicator;

  public final TextView genre;

  public final TextView miniInfoDescription;

  public final ImageView miniInfoParentalLevel;

  public final TextView miniInfoSubtitlePart1;

  public final TextView miniInfoSubtitlePart2;

  public final FrameLayout miniInfoTitle;

  public final ImageView parentalLevel;

  public final FrameLayout providers;

  public final ViewPager2 rowViewPager;

  public final ViewPager2 rowViewPagerDots;

  public final FrameLayout titleContainer;

  public final ImageView titleImage;

  public final TextView titleText;

  public final Guideline verticalMarginLeftGuideline;

  /**
   * Protected so the subclass's setRowItem can store the row for binding. It is null until a value
   * is set, and getRowItem returns it unchanged.
   */
  @Bindable
  protected NavigationRowItem mRowItem;

  /**
   * Parameters follow the alphabetical order of the field names, and the subclass must use the
   * same order when casting its bindings array. Several parameters share a type (two Guidelines,
   * two ViewPager2s, several TextViews, ImageViews and FrameLayouts), so a swap would compile but
   * store the wrong view.
   */
  protected RowCarouselBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout carouselGenreRow, Guideline contentGuidelineTop, DotsIndicator dotsIndicator,
      TextView genre, TextView miniInfoDescription, ImageView miniInfoParentalLevel,
      TextView miniInfoSubtitlePart1, TextView miniInfoSubtitlePart2, FrameLayout miniInfoTitle,
      ImageView parentalLevel, FrameLayout providers, ViewPager2 rowViewPager,
      ViewPager2 rowViewPagerDots, FrameLayout titleContainer, ImageView titleImage,
      TextView titleText, Guideline verticalMarginLeftGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carouselGenreRow = carouselGenreRow;
    this.contentGuidelineTop = contentGuidelineTop;
    this.dotsIndicator = dotsIndicator;
    this.genre = genre;
    this.miniInfoDescription = miniInfoDescription;
    this.miniInfoParentalLevel = miniInfoParentalLevel;
    this.miniInfoSubtitlePart1 = miniInfoSubtitlePart1;
    this.miniInfoSubtitlePart2 = miniInfoSubtitlePart2;
    this.miniInfoTitle = miniInfoTitle;
    this.parentalLevel = parentalLevel;
    this.providers = providers;
    this.rowViewPager = rowViewPager;
    this.rowViewPagerDots = rowViewPagerDots;
    this.titleContainer = titleContainer;
    this.titleImage = titleImage;
    this.titleText = titleText;
    this.verticalMarginLeftGuideline = verticalMarginLeftGuideline;
  }

  public NavigationRowItem getRowItem() {
    return mRowItem;
  }

  /**
   * Left to the subclass, which decides how the row item reaches the views.
   */
  public abstract void setRowItem(@Nullable NavigationRowItem rowItem);

  @NonNull
  public static RowCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, passing the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates row_carousel and returns its binding cast to RowCarouselBinding. When attachToRoot
    // is true, the inflated views are added to root.
    return ViewDataBinding.<RowCarouselBinding>inflateInternal(inflater, R.layout.row_carousel, root, attachToRoot, component);
  }
}
