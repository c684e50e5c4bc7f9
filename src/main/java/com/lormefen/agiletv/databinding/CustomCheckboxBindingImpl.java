/*
 * Keeps the tick view's visibility in step with the checkbox's own checked state, with no bound
 * variables. Bit 2, set by invalidateAll, makes executeBindings install an inverse-binding
 * listener on the checkbox. After that, each toggle sets bit 1 and requests a rebind.
 * executeBindings then reads isChecked and passes it to BindingAdapter.changeVisibility for the
 * tick.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.lormefen.agiletv.presentation.common.BindingAdapter;
import com.google.android.material.checkbox.MaterialCheckBox;

public class CustomCheckboxBindingImpl extends CustomCheckboxBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // Marks the checked state dirty when the user toggles the checkbox
    private InverseBindingListener checkboxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            synchronized (CustomCheckboxBindingImpl.this) {
                // Only bit 1 is added, so a toggle refreshes the tick without installing the
                // listener again.
                mDirtyFlags |= 1L;
            }
            CustomCheckboxBindingImpl.this.requestRebind();
        }
    };
    private long mDirtyFlags = -1L;

    public CustomCheckboxBindingImpl(@Nullable DataBindingComponent bindingComponent, View[] views) {
        this(bindingComponent, views, ViewDataBinding.mapBindings(bindingComponent, views, 2, sIncludes, sViewsWithIds));
    }

    private CustomCheckboxBindingImpl(DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
        super(bindingComponent, views[0], 0,
            (MaterialCheckBox) bindings[1],
            (View) bindings[0]);
        checkbox.setTag(null);
        checkboxTick.setTag(null);
        setRootTag(views);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 also falls inside mask 3, so a full invalidation both reinstalls the listener
            // and re-syncs the tick.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        boolean checkboxChecked = false;
        // Mask 3 covers a toggle (bit 1) and an invalidation (bit 2). For example, after a user
        // toggle dirtyFlags is 1: 1 & 3 is nonzero, so the checked state is read; 1 & 2 is 0, so
        // the listener is left alone; the tick visibility is then updated.
        if ((dirtyFlags & 3L) != 0L) {
            checkboxChecked = checkbox.isChecked();
        }
        if ((dirtyFlags & 2L) != 0L) {
            // Null means no plain OnCheckedChangeListener is attached; only the inverse listener
            // reports changes.
            CompoundButtonBindingAdapter.setListeners(checkbox, null, checkboxandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 3L) != 0L) {
            BindingAdapter.changeVisibility(checkboxTick, checkboxChecked);
        }
    }
}
