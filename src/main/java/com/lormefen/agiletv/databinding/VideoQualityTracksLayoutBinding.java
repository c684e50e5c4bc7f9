/*
 * Declares the binding for video_quality_tracks_layout. It has no bindable variables and exposes
 * the bottom sheet layout, its RecyclerView and its title as final fields. The bind methods attach
 * the binding to a view that has already been inflated.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lormefen.agiletv.R;

public abstract class VideoQualityTracksLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomSheetLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * There are no bindable variables, so only the three views are stored.
   */
  protected VideoQualityTracksLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bottomSheetLayout, RecyclerView recyclerView,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetLayout = bottomSheetLayout;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  public static VideoQualityTracksLayoutBinding bind(@NonNull View view) {
    // Delegates to the two-argument form with the process-wide default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoQualityTracksLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the layout id to ViewDataBinding.bind together with the view, and casts the result to
    // this binding type.
    return (VideoQualityTracksLayoutBinding)bind(component, view, R.layout.video_quality_tracks_layout);
  }
}
