/*
 * Binds the closed-captions dialog so that a click on its first bound TextView calls
 * onPositivePressed on the ConfirmationDialogListener. The constructor locates five views, creates
 * one click callback, and invalidates everything so executeBindings attaches that callback. The
 * listener is read at click time, so replacing it needs no rebind.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import com.lormefen.agiletv.R;

public class DialogClosedCaptionsBindingImpl extends DialogClosedCaptionsBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The tab strip, separator and pager are found by id into slots 2 to 4; slot 0 is the root
        // and slot 1 the clickable TextView.
        sViewsWithIds.put(R.id.tab_layout, 2);
        sViewsWithIds.put(R.id.separator, 3);
        sViewsWithIds.put(R.id.pager_closed_captions, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final android.widget.TextView mboundView1;
    // listeners
    private final View.OnClickListener mCallback33;

    public DialogClosedCaptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of slots mapBindings fills, one per view above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogClosedCaptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            , (android.view.View) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback33 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with only the 0x2 full-rebind bit, the one bit
                // executeBindings checks.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 59, the same id passed to notifyPropertyChanged, is accepted; other ids return
        // false.
        if (59 == variableId) {
            setOnPressedListener((com.lormefen.agiletv.presentation.common.ConfirmationDialogListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnPressedListener(com.lormefen.agiletv.presentation.common.ConfirmationDialogListener OnPressedListener) {
        this.mOnPressedListener = OnPressedListener;
        synchronized(this) {
            // Sets the 0x1 bit, which executeBindings does not test; clicks still pick up the new
            // listener because the callback reads the field each time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(59);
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
            // Reading and clearing under the lock keeps a change made during binding from being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Attaches the click callback only on a full invalidation, as happens after construction.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback33);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lormefen.agiletv.presentation.common.ConfirmationDialogListener onPressedListener = mOnPressedListener;
        // onPressedListener != null
        boolean onPressedListenerJavaLangObjectNull = false;



        // The listener was copied into a local first, so a concurrent setter cannot null it
        // between this check and the call; a null listener makes the click do nothing.
        onPressedListenerJavaLangObjectNull = (onPressedListener) != (null);
        if (onPressedListenerJavaLangObjectNull) {




            onPressedListener.onPositivePressed();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onPressedListener
        flag 1 (0x2L): null
    flag mapping end*/
}
