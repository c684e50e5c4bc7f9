/*
 * Holds the navigation screen's typed references. Ten final view or included-binding handles are
 * captured once by the constructor, in the order they are given, along with one bindable view
 * model. The getter returns the stored view model. The setter is abstract, so the concrete
 * subclass stores the model, flags it dirty and requests a rebind before any view shows it.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.components.CustomFlingRecyclerView;
import com.lormefen.agiletv.presentation.components.ShimmerPlaceholderView;
import com.lormefen.agiletv.presentation.ui.navigation.components.Carousel;
import com.lormefen.agiletv.presentation.ui.navigation.viewmodel.NavigationViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class FragmentNavigationBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A binding for an included layout, not a view, so its children are reached through it.
   */
  @NonNull
  public final EmptyContentsBinding clEmpty;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorNavigation;

  @NonNull
  public final ImageView homeAppLogoImage;

  @NonNull
  public final Carousel homeCarouselInput;

  @NonNull
  public final ShimmerPlaceholderView loadingSkeleton;

  @NonNull
  public final Toolbar navigationToolbar;

  @NonNull
  public final ConstraintLayout rowsLayout;

  @NonNull
  public final CustomFlingRecyclerView rowsList;

  /**
   * Nullable, so any expression that reads it must tolerate null until a view model is set.
   */
  @Bindable
  protected NavigationViewModel mViewModel;

  /**
   * _localFieldCount sizes the set of observable sources a subclass may register, and each view
   * argument is stored unchanged in the matching final field.
   */
  protected FragmentNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, EmptyContentsBinding clEmpty,
      CollapsingToolbarLayout collapsingToolbarLayout, CoordinatorLayout coordinatorNavigation,
      ImageView homeAppLogoImage, Carousel homeCarouselInput,
      ShimmerPlaceholderView loadingSkeleton, Toolbar navigationToolbar,
      ConstraintLayout rowsLayout, CustomFlingRecyclerView rowsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.clEmpty = clEmpty;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.coordinatorNavigation = coordinatorNavigation;
    this.homeAppLogoImage = homeAppLogoImage;
    this.homeCarouselInput = homeCarouselInput;
    this.loadingSkeleton = loadingSkeleton;
    this.navigationToolbar = navigationToolbar;
    this.rowsLayout = rowsLayout;
    this.rowsList = rowsList;
  }

  public NavigationViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Assigning the field alone does not update the views; only a subclass implementation schedules
   * that work.
   */
  public abstract void setViewModel(@Nullable NavigationViewModel viewModel);
}
