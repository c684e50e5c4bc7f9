/*
 * Shows one BottomSheetActionItem as a radio row: the button is checked from isSelected() and its
 * label is set from the item's spannable title. setItem marks bit 0x1 and invalidateAll marks bit
 * 0x2. executeBindings updates the button whenever either bit is set, so the first pass after
 * construction fills it even before an item is given.
 */
package com.lormefen.agiletv.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.lormefen.agiletv.presentation.common.MobileBindingAdapter;
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem;
import com.google.android.material.radiobutton.MaterialRadioButton;

public class ItemRadioBottomSheetBindingImpl extends ItemRadioBottomSheetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // There are no views with an id but no binding, so only the root and the radio button are
        // mapped.
        sViewsWithIds = null;
    }

    // views
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ItemRadioBottomSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the 2 views of the layout: slot 0 is the root ConstraintLayout and slot 1 is the
        // radio button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemRadioBottomSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialRadioButton) bindings[1]
            );
        this.bottomSheetItemRadioTitle.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces the first binding pass, which with no item yet leaves the button unchecked with a
        // null title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full rebind; it lies within the 0x3 mask checked in
                // executeBindings.
                mDirtyFlags = 2L;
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
        // 40 is the only id this binding accepts; any other id returns false.
        if (40 == variableId) {
            setItem((BottomSheetActionItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable BottomSheetActionItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property 40 observers before scheduling the rebind.
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this always reports no change.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setItem call during the pass re-dirties the
        // binding for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BottomSheetActionItem item = mItem;
        boolean itemIsSelected = false;
        SpannableString itemTitle = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item the button is set unchecked and the title is set to null, rather
            // than being left as it was.
            if (item != null) {
                // read item.isSelected()
                itemIsSelected = item.isSelected();
                // read item.title
                itemTitle = item.getTitle();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
                // The checked state is set before the title.
                CompoundButtonBindingAdapter.setChecked(this.bottomSheetItemRadioTitle, itemIsSelected);
                MobileBindingAdapter.spanned(this.bottomSheetItemRadioTitle, itemTitle);
        }
    }
}
