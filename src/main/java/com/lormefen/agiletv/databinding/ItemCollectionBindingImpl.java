/*
 * Binds one collection card. The collection's title fills a text view and its cover URL is loaded
 * with the chosen placeholder. The scale factor sets the card width, and a click on the root
 * reports the collection to the listener. Each setter sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings takes and clears the bits and tests each view's mask, so each view is
 * refreshed only when one of its inputs changed.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemCollectionBindingImpl extends ItemCollectionBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final android.widget.ImageView mboundView2;
  /**
   * A single click callback with source id 1. The root holds it for the life of the binding.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback2;

  public ItemCollectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings is asked for 4 views. Index 0 is the root, 1 the card, 2 the cover image and 3
    // the title.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ItemCollectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.cardview.widget.CardView) bindings[1]
      , (android.widget.TextView) bindings[3]
      );
    // Clears the tag on each view once it has been taken out of bindings.
    this.collectionImage.setTag(null);
    this.collectionTitle.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.ImageView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // listeners
    mCallback2 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
    // Marks a full rebind, so the first pass attaches the click listener and binds every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x10 alone means a full rebind, because the masks 0x1c, 0x18, 0x12 and 0x10 in
        // executeBindings all contain it.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Routes a variable id to its setter: 54 to listener, 87 to scale factor, 71 to placeholder
    // size, 14 to collection. Any other id returns false, and a value of the wrong type fails at
    // the cast.
    boolean variableSet = true;
      if (54 == variableId) {
        setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
      }
      else if (87 == variableId) {
        setScaleFactor((java.lang.Float) variable);
      }
      else if (71 == variableId) {
        setPlaceHolderSize((com.lormefen.agiletv.commons.model.PlaceHolderSize) variable);
      }
      else if (14 == variableId) {
        setCollection((com.lormefen.agiletv.domain.model.CollectionBO) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
    this.mOnItemClickListener = OnItemClickListener;
    synchronized(this) {
      // No mask in executeBindings includes bit 0x1. The listener is read only when a click
      // happens.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }
  public void setScaleFactor(@Nullable Float ScaleFactor) {
    this.mScaleFactor = ScaleFactor;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
        notifyPropertyChanged(87);
        super.requestRebind();
      }
  public void setPlaceHolderSize(@Nullable com.lormefen.agiletv.commons.model.PlaceHolderSize PlaceHolderSize) {
    this.mPlaceHolderSize = PlaceHolderSize;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
        notifyPropertyChanged(71);
        super.requestRebind();
      }
@Override
  public void setCollection(@Nullable com.lormefen.agiletv.domain.model.CollectionBO Collection) {
    this.mCollection = Collection;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
        notifyPropertyChanged(14);
        super.requestRebind();
      }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, because no local fields were registered with the
        // superclass.
        return false;
      }

    @Override
    protected void executeBindings() {
      long dirtyFlags = 0;
      synchronized(this) {
          // The flags are copied and cleared under the lock, so a setter that runs during this
          // pass marks a new rebind instead of being lost.
          dirtyFlags = mDirtyFlags;
          mDirtyFlags = 0;
      }
      java.lang.Float scaleFactor = mScaleFactor;
      com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize = mPlaceHolderSize;
      java.lang.String collectionTitle = null;
      com.lormefen.agiletv.domain.model.CollectionBO collection = mCollection;
      java.lang.String collectionCoverImageURL = null;

      // Mask 0x1c covers a placeholder change, a collection change or a full rebind. The title is
      // read only under 0x18, because a placeholder change alone leaves the text as it is.
      if ((dirtyFlags & 0x1cL) != 0) {
          if ((dirtyFlags & 0x18L) != 0) {
              if (collection != null) {
                  collectionTitle = collection.getTitle();
              }
          }
          // The cover URL is re-read for any of the three cases, because loadImage needs the URL
          // and the placeholder together.
          if (collection != null) {
              collectionCoverImageURL = collection.getCoverImageURL();
          }
      }
      // Example: after setPlaceHolderSize alone, dirtyFlags is 0x4. Here 0x4 & 0x12 and 0x4 & 0x18
      // are both 0, so the width and the title stay. Only 0x4 & 0x1c is non-zero, so only the
      // cover is reloaded.
      if ((dirtyFlags & 0x12L) != 0) {
        com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.collectionImage, scaleFactor);
      }
      if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.collectionTitle, collectionTitle);
      }
      if ((dirtyFlags & 0x10L) != 0) {
        // The listener is attached only on a full rebind, because mCallback2 does not change.
        this.mboundView0.setOnClickListener(mCallback2);
      }
      if ((dirtyFlags & 0x1cL) != 0) {
        // The resize strategy is passed as null here, where the channel row passes ONLY_HEIGHT.
        com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView2, collectionCoverImageURL, placeHolderSize, null);
      }
  }
  // callback impls
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
    // onItemClickListener != null
    boolean onItemClickListenerJavaLangObjectNull = false;
    // collection
    com.lormefen.agiletv.domain.model.CollectionBO collection = mCollection;

    // If the listener is null the click is dropped. The collection is passed on as read and may be
    // null.
    onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
    if (onItemClickListenerJavaLangObjectNull) {

      onItemClickListener.onItemClicked(collection);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): onItemClickListener
      flag 1 (0x2L): scaleFactor
      flag 2 (0x4L): placeHolderSize
      flag 3 (0x8L): collection
      flag 4 (0x10L): null
    flag mapping end*/
}
