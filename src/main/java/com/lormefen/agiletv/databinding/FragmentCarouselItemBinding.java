/*
 * Exposes the card and image of the fragment_carousel_item layout and two bindable values: the row
 * item to show and the listener to notify on a click. The getters return the stored fields, while
 * the setters are abstract so the implementing class can set its bits and rebind. Static factories
 * inflate fragment_carousel_item or bind an existing view of it, with DataBindingUtil's default
 * component unless the deprecated overloads receive one.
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
 * One carousel page: the item image inside a clickable card.
 */
public abstract class FragmentCarouselItemBinding extends ViewDataBinding {
  @NonNull
  public final androidx.cardview.widget.CardView carouselItemCard;

  @NonNull
  public final android.widget.ImageView carouselItemImage;

  /**
   * May be null; clicks on the card are then ignored.
   */
  @Bindable
  protected com.lormefen.agiletv.presentation.common.OnRowItemClickListener mOnItemClickListener;

  /**
   * Supplies the cover image URL and is the value handed to the listener on a click; when null,
   * the image loader receives a null URL.
   */
  @Bindable
  protected com.lormefen.agiletv.domain.model.navigation.NavigationRowItem mRowItem;

  /**
   * Views arrive already located and cast by the subclass.
   */
  protected FragmentCarouselItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.cardview.widget.CardView carouselItemCard,
      android.widget.ImageView carouselItemImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carouselItemCard = carouselItemCard;
    this.carouselItemImage = carouselItemImage;
  }

  @Nullable
  public com.lormefen.agiletv.presentation.common.OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener);

  @Nullable
  public com.lormefen.agiletv.domain.model.navigation.NavigationRowItem getRowItem() {
    return mRowItem;
  }

  /**
   * Implementations store the item and schedule a rebind; the image is not reloaded until that
   * pass runs.
   */
  public abstract void setRowItem(@Nullable com.lormefen.agiletv.domain.model.navigation.NavigationRowItem rowItem);

  @NonNull
  public static FragmentCarouselItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot works as in LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCarouselItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCarouselItemBinding>inflateInternal(inflater, R.layout.fragment_carousel_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCarouselItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Parentless inflate: the root is returned detached.
    return ViewDataBinding.<FragmentCarouselItemBinding>inflateInternal(inflater, R.layout.fragment_carousel_item, null, false, component);
  }

  public static FragmentCarouselItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCarouselItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_carousel_item, since the result is cast to this binding
    // type.
    return (FragmentCarouselItemBinding)bind(component, view, R.layout.fragment_carousel_item);
  }
}
