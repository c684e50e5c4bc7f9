package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

/**
 * Implements the callback Listener so the click wrapper on the inner layout routes back to
 * _internalCallbackOnClick with source id 1.
 */
public class SkipAdLayoutBindingImpl extends SkipAdLayoutBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Puts the guideline, image and text into slots 2, 3 and 4 so that mapBindings places them
        // by view id.
        sViewsWithIds.put(R.id.skip_ad_guideline, 2);
        sViewsWithIds.put(R.id.imageView2, 3);
        sViewsWithIds.put(R.id.skip_ad_button_text, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SkipAdLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 the root, 1 the inner clickable layout, 2 to 4 the views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SkipAdLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // The root has no public field in the base class, so it is kept privately here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.skipAdLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback31 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the initial bit 0x2 is set, and it is the one bit executeBindings tests.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Property id 43 is the listener's id, the same one setListener notifies with.
        if (43 == variableId) {
            setListener((com.lormefen.agiletv.presentation.common.AdsListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.lormefen.agiletv.presentation.common.AdsListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x1 matches nothing in executeBindings, since the listener is looked up at click
            // time and no view depends on it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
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
        // The click wrapper is attached once. Later listener changes need no re-attachment.
        if ((dirtyFlags & 0x2L) != 0) {

            this.skipAdLayout.setOnClickListener(mCallback31);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Reads the listener at click time. A null listener makes the click a no-op, and
            // otherwise onSkipAd is called.
            case 1: {
                // listener
                com.lormefen.agiletv.presentation.common.AdsListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onSkipAd();
                }
                break;
            }
        }
    }
    // Listeners
    private final android.view.View.OnClickListener mCallback31;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): initial binding
    flag mapping end*/
}
