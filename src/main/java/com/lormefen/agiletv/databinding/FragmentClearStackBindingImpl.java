/*
 * Fills a title, a description and an image from a ClearStackInfo, and attaches one click callback
 * to the button. Setters mark bits in mDirtyFlags under the instance lock and request a rebind.
 * executeBindings takes and clears those bits and rewrites the three views when the info bit or
 * the initial bit is set. No observable fields are registered, so the views change only when a new
 * ClearStackInfo is set or everything is invalidated.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class FragmentClearStackBindingImpl extends FragmentClearStackBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no id table, all five views are found by index: root 0, image 1, title 2,
        // description 3, button 4.
        sViewsWithIds = null;
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The click callback, with source id 1; it is attached to csButton on passes that include bit
     * 0x4.
     */
    private final android.view.View.OnClickListener mCallback16;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentClearStackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentClearStackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.csButton.setTag(null);
        this.csDescription.setTag(null);
        this.csImage.setTag(null);
        this.csTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the initial bit and is part of both masks, 0x4 and 0x6, so every view is
                // written on the first pass.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 43 selects the listener and 17 the info; any other id stores nothing and returns false.
        if (43 == variableId) {
            setListener((com.lormefen.agiletv.presentation.common.ClearStackListener) variable);
        }
        else if (17 == variableId) {
            setCsInfo((com.lormefen.agiletv.presentation.ui.clearstack.model.ClearStackInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // The listener is not kept; only the rebind is triggered.
    public void setListener(com.lormefen.agiletv.presentation.common.ClearStackListener Listener) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public void setCsInfo(com.lormefen.agiletv.presentation.ui.clearstack.model.ClearStackInfo CsInfo) {
        this.mCsInfo = CsInfo;
        synchronized(this) {
            // Bit 0x2 falls within mask 0x6, so the next pass re-reads all three properties of the
            // new info.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and reset under the lock, so changes made during the pass set fresh bits for a
            // later pass.
            mDirtyFlags = 0;
        }
        java.lang.String csInfoDescription = null;
        int csInfoImageResource = 0;
        java.lang.String csInfoTitle = null;
        com.lormefen.agiletv.presentation.ui.clearstack.model.ClearStackInfo csInfo = mCsInfo;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null info leaves both texts null and the image resource 0, and those defaults
                // are still written to the views.
                if (csInfo != null) {
                    // read csInfo.description
                    csInfoDescription = csInfo.getDescription();
                    // read csInfo.imageResource
                    csInfoImageResource = csInfo.getImageResource();
                    // read csInfo.title
                    csInfoTitle = csInfo.getTitle();
                }
        }
        // Attaching the listener depends only on the initial bit, so setting a new info does not
        // attach it again.
        if ((dirtyFlags & 0x4L) != 0) {

            this.csButton.setOnClickListener(mCallback16);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.csDescription, csInfoDescription);
            // The int resource id comes from the info, or is 0 when the info is null.
            this.csImage.setImageResource(csInfoImageResource);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.csTitle, csInfoTitle);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    }
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): csInfo
        flag 2 (0x4L): null
    flag mapping end*/
}
