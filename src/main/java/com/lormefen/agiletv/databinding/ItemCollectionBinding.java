/*
 * Defines the typed binding for layout item_collection. It exposes the card and the title text
 * view as public fields and holds four bindable values: click listener, scale factor, placeholder
 * size and collection. It has getters for those values and leaves the setters abstract.
 * ItemCollectionBindingImpl implements them by flagging each change and refreshing only the
 * affected views on the next rebind. The static inflate methods create an instance from the
 * layout.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.CollectionBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;

public abstract class ItemCollectionBinding extends ViewDataBinding {
  /**
   * ItemCollectionBindingImpl adjusts this card's width from the scale factor whenever that factor
   * changes or a full rebind runs.
   */
  @NonNull
  public final androidx.cardview.widget.CardView collectionImage;

  /**
   * Receives the collection's title, and is given null text when no collection is bound.
   */
  @NonNull
  public final TextView collectionTitle;

  /**
   * Called with the bound collection when the card's root is clicked; if this listener is null,
   * the click is ignored.
   */
  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  /**
   * This is a boxed Float, so it may be null; ItemCollectionBindingImpl hands it to the width
   * adapter unchanged.
   */
  @Bindable
  protected Float mScaleFactor;

  /**
   * Passed to the image loader together with the cover URL. Changing it alone reloads the cover
   * image.
   */
  @Bindable
  protected PlaceHolderSize mPlaceHolderSize;

  @Bindable
  protected CollectionBO mCollection;

  /**
   * The card and title are the views the subclass picks out of the inflated layout, and they stay
   * fixed for the life of the binding.
   */
  protected ItemCollectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.cardview.widget.CardView collectionImage, TextView collectionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collectionImage = collectionImage;
    this.collectionTitle = collectionTitle;
  }

  public CollectionBO getCollection() {
    return mCollection;
  }

  /**
   * The implementation marks the collection dirty, which refreshes the title and the cover image
   * on the next rebind.
   */
  public abstract void setCollection(@Nullable CollectionBO collection);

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

  public static ItemCollectionBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the component registered through DataBindingUtil, so callers do not have to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * Use DataBindingUtil.setDefaultComponent to set the component.
   *
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  public static ItemCollectionBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Inflates R.layout.item_collection into root, attaching it only when attachToRoot is true,
    // and returns the binding cast to this type.
    return ViewDataBinding.<ItemCollectionBinding>inflateInternal(inflater, R.layout.item_collection, root, attachToRoot, component);
  }
}
