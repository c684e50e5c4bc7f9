/*
 * Binds a layout holding a ConstraintLayout root, an animation view, a title text and one
 * MaterialButton, and forwards clicks on that button to an OnUnderstoodListener. The constructor
 * finds the views, clears their binding tags and builds a click relay with source id 1. It then
 * marks everything dirty, and executeBindings later attaches that relay to the button. A click
 * enters _internalCallbackOnClick, which reads the current listener at that moment, so swapping
 * the listener needs no view update.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

public class DialogDetailOnboardingBindingImpl extends DialogDetailOnboardingBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array: animationView goes to slot 2 and the title
        // text to slot 3. The root in slot 0 and the button in slot 1 are found through their
        // binding tags instead, and the constructor clears those tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.animationView, 2);
        sViewsWithIds.put(R.id.content_detail_tips_title_text, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;

    public DialogDetailOnboardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 4 slots, one more than the highest index used (3), so every cast in the
        // private constructor stays within the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogDetailOnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.contentDetailTipsSkipInput.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so a full rebind leaves only bit 0x2 set, the one
                // bit executeBindings tests before attaching the click relay.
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
        if (66 == variableId) {
            setOnUnderstoodListener((com.lormefen.agiletv.presentation.common.OnUnderstoodListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnUnderstoodListener(@Nullable com.lormefen.agiletv.presentation.common.OnUnderstoodListener OnUnderstoodListener) {
        this.mOnUnderstoodListener = OnUnderstoodListener;
        synchronized(this) {
            // No branch of executeBindings tests bit 0x1, so this rebind changes no view. The new
            // listener still takes effect because the click callback reads the field at click
            // time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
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
        if ((dirtyFlags & 0x2L) != 0) {

            this.contentDetailTipsSkipInput.setOnClickListener(mCallback12);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onUnderstoodListener
        com.lormefen.agiletv.presentation.common.OnUnderstoodListener onUnderstoodListener = mOnUnderstoodListener;
        // onUnderstoodListener != null
        boolean onUnderstoodListenerJavaLangObjectNull = false;



        onUnderstoodListenerJavaLangObjectNull = (onUnderstoodListener) != (null);
        if (onUnderstoodListenerJavaLangObjectNull) {


            onUnderstoodListener.onUnderstood();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onUnderstoodListener
        flag 1 (0x2L): null
    flag mapping end*/
}
