/*
 * Holds direct references to the views of the detail-screen header layout, plus a bindable
 * DetailViewModel slot, and supplies the static factories that create an instance. Callers get one
 * by inflating R.layout.layout_detail_content_header through inflate, or by wrapping an already
 * inflated view through bind. Both routes end in ViewDataBinding, which builds a concrete subclass
 * and passes the views into the protected constructor. The view model is read through getViewModel
 * and written only through the abstract setViewModel, which a subclass implements to push values
 * into the views.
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
 * Header of the detail screen: title, subtitle, genre, rating, duration and the play button.
 */
public abstract class LayoutDetailContentHeaderBinding extends ViewDataBinding {
  /**
   * Each view field is final and set exactly once in the constructor, so a reference taken from a
   * binding stays valid for that binding's life. The two Barrier fields are ConstraintLayout
   * helpers, not content views.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Barrier barrier;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnShowSeries;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clDetailContentHeader;

  @NonNull
  public final androidx.cardview.widget.CardView clDetailContentShow;

  @NonNull
  public final android.widget.ImageView contentDetailAgeRatingImage;

  @NonNull
  public final android.widget.TextView contentDetailDurationText;

  @NonNull
  public final android.widget.TextView contentDetailGenreText;

  @NonNull
  public final com.google.android.material.button.MaterialButton contentDetailPlayInput;

  @NonNull
  public final android.widget.TextView contentDetailTitleText;

  @NonNull
  public final androidx.constraintlayout.widget.Barrier horizontalBarrier;

  @NonNull
  public final com.lormefen.agiletv.presentation.components.RatingComponent rating;

  @NonNull
  public final android.widget.TextView txtDetailChannelUnavailable;

  @NonNull
  public final android.widget.TextView txtDetailContentSubtitle;

  @NonNull
  public final android.widget.ImageView txtDetailContentTitleRec;

  @NonNull
  public final android.widget.TextView txtDetailContentTvInfo;

  /**
   * Backing field for the bindable viewModel property. It is protected so a subclass's
   * setViewModel can assign it, while outside code goes through getViewModel and setViewModel.
   */
  @Bindable
  protected com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel mViewModel;

  /**
   * Takes the binding component, the root view and the count of observed local fields for
   * ViewDataBinding, then one view for each public field in declaration order. A subclass must
   * supply them in exactly this order, because the types alone cannot tell the two Barriers or the
   * several TextViews apart.
   */
  protected LayoutDetailContentHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.Barrier barrier,
      com.google.android.material.button.MaterialButton btnShowSeries,
      androidx.constraintlayout.widget.ConstraintLayout clDetailContentHeader,
      androidx.cardview.widget.CardView clDetailContentShow,
      android.widget.ImageView contentDetailAgeRatingImage,
      android.widget.TextView contentDetailDurationText,
      android.widget.TextView contentDetailGenreText,
      com.google.android.material.button.MaterialButton contentDetailPlayInput,
      android.widget.TextView contentDetailTitleText,
      androidx.constraintlayout.widget.Barrier horizontalBarrier,
      com.lormefen.agiletv.presentation.components.RatingComponent rating,
      android.widget.TextView txtDetailChannelUnavailable,
      android.widget.TextView txtDetailContentSubtitle,
      android.widget.ImageView txtDetailContentTitleRec,
      android.widget.TextView txtDetailContentTvInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.btnShowSeries = btnShowSeries;
    this.clDetailContentHeader = clDetailContentHeader;
    this.clDetailContentShow = clDetailContentShow;
    this.contentDetailAgeRatingImage = contentDetailAgeRatingImage;
    this.contentDetailDurationText = contentDetailDurationText;
    this.contentDetailGenreText = contentDetailGenreText;
    this.contentDetailPlayInput = contentDetailPlayInput;
    this.contentDetailTitleText = contentDetailTitleText;
    this.horizontalBarrier = horizontalBarrier;
    this.rating = rating;
    this.txtDetailChannelUnavailable = txtDetailChannelUnavailable;
    this.txtDetailContentSubtitle = txtDetailContentSubtitle;
    this.txtDetailContentTitleRec = txtDetailContentTitleRec;
    this.txtDetailContentTvInfo = txtDetailContentTvInfo;
  }

  /**
   * Returns null until setViewModel has been called with a value, and null again after it is
   * called with null.
   */
  @Nullable
  public com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Subclasses store the model in mViewModel and schedule the views to be refreshed from it.
   */
  public abstract void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel viewModel);

  /**
   * Uses the default binding component. With attachToRoot true the inflated header is added to
   * root; with false, root only supplies layout parameters.
   */
  @NonNull
  public static LayoutDetailContentHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates through ViewDataBinding.inflateInternal with this layout's resource id, so the
   * returned object is the concrete subclass for R.layout.layout_detail_content_header.
   */
  @NonNull
  @Deprecated
  public static LayoutDetailContentHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDetailContentHeaderBinding>inflateInternal(inflater, R.layout.layout_detail_content_header, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  @NonNull
  public static LayoutDetailContentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDetailContentHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutDetailContentHeaderBinding>inflateInternal(inflater, R.layout.layout_detail_content_header, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default binding component.
   */
  public static LayoutDetailContentHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up the binding for R.layout.layout_detail_content_header through ViewDataBinding.bind
   * and casts the result to this type.
   */
  @Deprecated
  public static LayoutDetailContentHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutDetailContentHeaderBinding)bind(component, view, R.layout.layout_detail_content_header);
  }
}
