/*
 * Declares the views of the category layout: a toolbar with a title and a MaterialButton, a
 * horizontal scroll view, a chip group with a sort ImageButton, a guideline, and a container that
 * hosts a fragment. It holds a TabsSelectorViewModel for the concrete subclass to bind. It offers
 * the same inflate and bind entry points as the other bindings, and all of them resolve to
 * R.layout.fragment_tabs_selector.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

/**
 * Category screen: toolbar, sub-category chips with a sort button, and the container of the selected content.
 */
public abstract class FragmentTabsSelectorBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton btnToolbarKidsSafeMode;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout container;

  /**
   * A FragmentContainerView holds a fragment rather than views that this binding sets.
   */
  @NonNull
  public final androidx.fragment.app.FragmentContainerView contentView;

  @NonNull
  public final com.google.android.material.chip.ChipGroup subCategoriesGroup;

  @NonNull
  public final android.widget.HorizontalScrollView subCategoriesMenuContainer;

  @NonNull
  public final android.widget.ImageButton subCategoriesSortButton;

  @NonNull
  public final com.google.android.material.appbar.MaterialToolbar toolbar;

  @NonNull
  public final android.widget.TextView toolbarTitle;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline verticalGuideline;

  /**
   * Marked Bindable so that a change through the setter can be reported by its property id.
   */
  @Bindable
  protected com.lormefen.agiletv.presentation.ui.categories.viewmodel.TabsSelectorViewModel mTabsSelectorViewModel;

  /**
   * Receives each view already found by the subclass, in this parameter order. The fields are
   * final, so the views cannot be swapped after construction.
   */
  protected FragmentTabsSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.button.MaterialButton btnToolbarKidsSafeMode,
      androidx.constraintlayout.widget.ConstraintLayout container,
      androidx.fragment.app.FragmentContainerView contentView,
      com.google.android.material.chip.ChipGroup subCategoriesGroup,
      android.widget.HorizontalScrollView subCategoriesMenuContainer,
      android.widget.ImageButton subCategoriesSortButton,
      com.google.android.material.appbar.MaterialToolbar toolbar,
      android.widget.TextView toolbarTitle,
      androidx.constraintlayout.widget.Guideline verticalGuideline) {
    // The local field count is how many observable values the subclass watches for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnToolbarKidsSafeMode = btnToolbarKidsSafeMode;
    this.container = container;
    this.contentView = contentView;
    this.subCategoriesGroup = subCategoriesGroup;
    this.subCategoriesMenuContainer = subCategoriesMenuContainer;
    this.subCategoriesSortButton = subCategoriesSortButton;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.verticalGuideline = verticalGuideline;
  }

  @Nullable
  public com.lormefen.agiletv.presentation.ui.categories.viewmodel.TabsSelectorViewModel getTabsSelectorViewModel() {
    // Returns whatever the field holds, which is null until a model is stored in it.
    return mTabsSelectorViewModel;
  }

  /**
   * Unlike the other bindings, the setter is named after the variable tabsSelectorViewModel rather
   * than viewModel.
   */
  public abstract void setTabsSelectorViewModel(@Nullable com.lormefen.agiletv.presentation.ui.categories.viewmodel.TabsSelectorViewModel tabsSelectorViewModel);

  @NonNull
  public static FragmentTabsSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the default binding component, while the deprecated overload below takes one
    // explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTabsSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTabsSelectorBinding>inflateInternal(inflater, R.layout.fragment_tabs_selector, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTabsSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTabsSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root is returned unattached for the caller to place.
    return ViewDataBinding.<FragmentTabsSelectorBinding>inflateInternal(inflater, R.layout.fragment_tabs_selector, null, false, component);
  }

  public static FragmentTabsSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTabsSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_tabs_selector for this cast to hold.
    return (FragmentTabsSelectorBinding)bind(component, view, R.layout.fragment_tabs_selector);
  }
}
