/*
 * Holds the rating text and rating icon views of custom_content_rating_layout, plus two bindable
 * variables from RatingComponent: an icon value and an element-size descriptor. The getters read
 * the protected fields directly. The setters are abstract, so the concrete subclass records each
 * change and schedules a rebind. The static inflate methods resolve the layout through
 * ViewDataBinding.inflateInternal.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.presentation.components.RatingComponent;

public abstract class CustomContentRatingLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentDetailImdbRatingText;

  @NonNull
  public final ImageView iconRating;

  /**
   * Written by setRatingIconValue in the concrete subclass and read back unchanged by
   * getRatingIconValue.
   */
  @Bindable
  protected RatingComponent.RatingIconValues mRatingIconValue;

  /**
   * Feeds both the text size and the icon size when bindings run, unlike the icon value, which
   * feeds only the icon.
   */
  @Bindable
  protected RatingComponent.RatingElementsSizes mRatingElementsSizes;

  protected CustomContentRatingLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView contentDetailImdbRatingText, ImageView iconRating) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentDetailImdbRatingText = contentDetailImdbRatingText;
    this.iconRating = iconRating;
  }

  public RatingComponent.RatingIconValues getRatingIconValue() {
    return mRatingIconValue;
  }

  /**
   * Accepts null; the null value is stored and handed on to the binding adapters like any other.
   */
  public abstract void setRatingIconValue(@Nullable RatingComponent.RatingIconValues ratingIconValue);

  public RatingComponent.RatingElementsSizes getRatingElementsSizes() {
    return mRatingElementsSizes;
  }

  public abstract void setRatingElementsSizes(@Nullable RatingComponent.RatingElementsSizes ratingElementsSizes);

  @NonNull
  public static CustomContentRatingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, passing DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomContentRatingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated form that takes an explicit component; returns the binding attached to the
    // inflated rating layout.
    return ViewDataBinding.<CustomContentRatingLayoutBinding>inflateInternal(inflater, R.layout.custom_content_rating_layout, root, attachToRoot, component);
  }
}
