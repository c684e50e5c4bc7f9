/*
 * Concrete overlay binding that wires the back and settings buttons to the two stored listeners.
 * Each setter saves its listener, sets its own dirty bit, notifies observers and requests a
 * rebind. executeBindings then reattaches only the listeners whose bits, or the full-pass bit 0x4,
 * are set. No LiveData or observable field is watched, so onFieldChange always returns false.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

/**
 * Binds the no-connection overlay: the back and settings buttons take the two click listeners.
 */
public class LayoutNoInternetConnectionBindingImpl extends LayoutNoInternetConnectionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the image and title are found by id, as slots 3 and 4. With the root at 0 and the
        // two buttons at 1 and 2, mapBindings fills five slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.no_connection_img, 3);
        sViewsWithIds.put(R.id.no_connection_title, 4);
    }
    // views
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LayoutNoInternetConnectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutNoInternetConnectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in field order, not slot order: back 1, image 3, settings 2, title 4, container
        // 0.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Tags are cleared on the root and the two buttons before setRootTag stores this binding
        // on the root.
        this.noInternetConnectionContainer.setTag(null);
        this.noConnectionBack.setTag(null);
        this.noConnectionSettingsButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full pass, so both listeners are attached on the first
                // executeBindings.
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
        // 50 and 52 are the ids these setters also pass to notifyPropertyChanged; any other id
        // returns false.
        if (50 == variableId) {
            setOnBackPressedListener((android.view.View.OnClickListener) variable);
        }
        else if (52 == variableId) {
            setOnGoToNetworkSettingsListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnBackPressedListener(@Nullable android.view.View.OnClickListener OnBackPressedListener) {
        this.mOnBackPressedListener = OnBackPressedListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void setOnGoToNetworkSettingsListener(@Nullable android.view.View.OnClickListener OnGoToNetworkSettingsListener) {
        this.mOnGoToNetworkSettingsListener = OnGoToNetworkSettingsListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads both fields after the flags are taken, so each button gets the value current at
        // this pass.
        android.view.View.OnClickListener onBackPressedListener = mOnBackPressedListener;
        android.view.View.OnClickListener onGoToNetworkSettingsListener = mOnGoToNetworkSettingsListener;

        // 0x5 is the back bit or the full-pass bit. Example: after only
        // setOnGoToNetworkSettingsListener, dirty is 0x2, so 0x2 & 0x5 is 0 and the back button is
        // left alone, while 0x2 & 0x6 is 2 and the settings button gets its listener.
        if ((dirtyFlags & 0x5L) != 0) {
            this.noConnectionBack.setOnClickListener(onBackPressedListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.noConnectionSettingsButton.setOnClickListener(onGoToNetworkSettingsListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onBackPressedListener
        flag 1 (0x2L): onGoToNetworkSettingsListener
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
