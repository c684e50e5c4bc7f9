/*
 * Wires the like, dislike and cancel buttons of the rate dialog to one RateDetailListener. Each
 * button gets its own click callback with a source id, and _internalCallbackOnClick dispatches by
 * that id to whichever listener is held at click time. No view shows data, so the only work in
 * executeBindings is attaching the three callbacks on a pass after invalidateAll.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

/**
 * Binds the rate dialog: each button calls the matching method of the rate listener.
 */
public class DialogRateDetailBindingImpl extends DialogRateDetailBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The two guidelines carry no binding expression, so they are located by id into slots 4
        // and 5 of the six-slot array.
        sViewsWithIds.put(R.id.verticalGuide, 4);
        sViewsWithIds.put(R.id.horizontalGuide, 5);
    }
    // views
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DialogRateDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogRateDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observed fields, which is why onFieldChange returns false. The slots are
        // 0 for the root, 1 like, 2 dislike, 3 cancel, 4 the vertical guide and 5 the horizontal
        // guide.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.ImageButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            );
        this.clRateDetail.setTag(null);
        this.rateLikeButton.setTag(null);
        this.rateDislikeButton.setTag(null);
        this.rateCancelButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only bit executeBindings tests, so attaching the click callbacks
                // depends on this call.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 62 is the only variable id accepted here, and any other id returns false.
        if (62 == variableId) {
            setOnRateSelectedListener((com.lormefen.agiletv.presentation.common.RateDetailListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnRateSelectedListener(@Nullable com.lormefen.agiletv.presentation.common.RateDetailListener OnRateSelectedListener) {
        this.mOnRateSelectedListener = OnRateSelectedListener;
        synchronized(this) {
            // Bit 0x1 is never tested in executeBindings. The new listener takes effect at the
            // next click because the callbacks read the field then.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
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
            // Taking and clearing the bits under the lock keeps a later invalidate from being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.presentation.common.RateDetailListener onRateSelectedListener = mOnRateSelectedListener;

        if ((dirtyFlags & 0x2L) != 0) {
            this.rateLikeButton.setOnClickListener(mCallback1);
            this.rateDislikeButton.setOnClickListener(mCallback2);
            this.rateCancelButton.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // A click before any listener is set, or after it is set to null, is ignored.
                if (mOnRateSelectedListener != null) {
                    mOnRateSelectedListener.onLikePressed();
                }
                break;
            }
            case 2: {
                if (mOnRateSelectedListener != null) {
                    mOnRateSelectedListener.onDislikePressed();
                }
                break;
            }
            case 3: {
                if (mOnRateSelectedListener != null) {
                    mOnRateSelectedListener.onCancelPressed();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onRateSelectedListener
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
