/*
 * Binds one date option. A DateItem's display name and selected flag go onto a single radio
 * button, and clicking that button hands the current item to the listener's onDateSelected.
 * Setters set bits in mDirtyFlags and request a rebind. executeBindings takes and clears the bits,
 * and touches the button only for an item change or a full rebind.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemDateBindingImpl extends ItemDateBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  /**
   * A single callback with source id 1. It is attached to the radio button, not to the root
   * layout.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback2;

  public ItemDateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings is asked for 2 views: the root LinearLayout at index 0 and the radio button at
    // index 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemDateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[1]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.rbDate.setTag(null);
    setRootTag(root);
    // listeners
    mCallback2 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
    // Marks a full rebind, so the first pass attaches the click listener and applies the item.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
    boolean variableSet = true;
      // Routes id 40 to setItem and id 43 to setListener. Id 43 is also the listener id in
      // ItemChannelMoBindingImpl. Other ids return false.
      if (40 == variableId) {
        setItem((com.lormefen.agiletv.presentation.ui.dialog.model.DateItem) variable);
      }
      else if (43 == variableId) {
        setListener((com.lormefen.agiletv.presentation.common.DatesDialogListener) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setListener(@Nullable com.lormefen.agiletv.presentation.common.DatesDialogListener Listener) {
    this.mListener = Listener;
    synchronized(this) {
      // No mask in executeBindings includes bit 0x2. The listener is read only at click time.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(43);
    super.requestRebind();
  }
  public void setItem(@Nullable com.lormefen.agiletv.presentation.ui.dialog.model.DateItem Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
      }

    @Override
    protected void executeBindings() {
      long dirtyFlags = 0;
      synchronized(this) {
          // The flags are copied and cleared under the lock, so a setter that runs during this
          // pass marks a new rebind.
          dirtyFlags = mDirtyFlags;
          mDirtyFlags = 0;
      }
      com.lormefen.agiletv.presentation.ui.dialog.model.DateItem item = mItem;
      boolean itemSelected = false;
      java.lang.String itemDisplayName = null;

      // Mask 0x5 covers an item change or a full rebind. Example: after setItem alone, dirtyFlags
      // is 0x1. Here 0x1 & 0x5 is non-zero, so the button is refreshed, while 0x1 & 0x4 is 0, so
      // the listener stays. A null item leaves the button unchecked with null text.
      if ((dirtyFlags & 0x5L) != 0) {
            if (item != null) {
                itemDisplayName = item.getDisplayName();
                itemSelected = item.isSelected();
            }
      }
      if ((dirtyFlags & 0x4L) != 0) {
        // The listener is attached only on a full rebind, because mCallback2 does not change.
        this.rbDate.setOnClickListener(mCallback2);
      }
      if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbDate, itemSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rbDate, itemDisplayName);
      }
  }
  // callback impls
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.lormefen.agiletv.presentation.ui.dialog.model.DateItem item = mItem;
    // listener != null
    boolean listenerJavaLangObjectNull = false;
    // listener
    com.lormefen.agiletv.presentation.common.DatesDialogListener listener = mListener;

    // If the listener is null the click is dropped. The item is passed on as read and may be null.
    listenerJavaLangObjectNull = (listener) != (null);
    if (listenerJavaLangObjectNull) {

      listener.onDateSelected(item);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): listener
      flag 2 (0x4L): null
    flag mapping end*/
}
