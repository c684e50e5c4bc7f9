/*
 * Binds one redirection row item from four inputs: an item click listener, a scale factor, a
 * placeholder size and a RedirectionBO. Each setter stores its value, sets its bit in mDirtyFlags
 * and calls requestRebind. executeBindings then copies and clears the mask and runs only the view
 * updates whose bits are set. The cover image loads from the redirection's cover URL with the
 * placeholder size, and the card width follows the scale factor. A click on the root layout
 * reaches _internalCallbackOnClick through clickCallback, which hands the current redirection to
 * the listener.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemRedirectionBindingImpl extends ItemRedirectionBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.ImageView coverImage;
    // listeners
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener clickCallback;

    public ItemRedirectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemRedirectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coverImage = (android.widget.ImageView) bindings[2];
        this.coverImage.setTag(null);
        this.redirectionImage.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // Sets the initial flag, so the first pass attaches the click listener and runs every
        // other update as well.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask instead of OR-ing into it, because 0x10 alone matches every
                // update mask in executeBindings (0x1c, 0x10 and 0x12).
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
        boolean variableSet = true;
        // Maps a variable id to its typed setter. A value of the wrong type throws
        // ClassCastException, and an unknown id returns false with no state changed.
        if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((java.lang.Float) variable);
        }
        else if (71 == variableId) {
            setPlaceHolderSize((com.lormefen.agiletv.commons.model.PlaceHolderSize) variable);
        }
        else if (83 == variableId) {
            setRedirection((com.lormefen.agiletv.domain.model.RedirectionBO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            // No update in executeBindings tests 0x1, because the click handler reads
            // mOnItemClickListener at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    public void setScaleFactor(@Nullable java.lang.Float ScaleFactor) {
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
    public void setRedirection(@Nullable com.lormefen.agiletv.domain.model.RedirectionBO Redirection) {
        this.mRedirection = Redirection;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count given to the super constructor is 0, so no observable field is
        // watched and no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a setter that runs during this pass
            // sets bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Float scaleFactor = mScaleFactor;
        com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize = mPlaceHolderSize;
        com.lormefen.agiletv.domain.model.RedirectionBO redirection = mRedirection;

        String redirectionGetCoverImageURL = null;

        // 0x1c covers placeholder size, redirection or the initial flag. After setRedirection
        // alone the mask is 0x8: 0x8 & 0x1c is non-zero, so the image reloads, while 0x8 & 0x12 =
        // 0 leaves the width untouched.
        if ((dirtyFlags & 0x1cL) != 0) {
                // A null redirection leaves the URL null, and loadImage is still called with that
                // null URL.
                if (redirection != null) {
                    // read redirection.getCoverImageURL()
                    redirectionGetCoverImageURL = redirection.getCoverImageURL();
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.rootLayout.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.coverImage, redirectionGetCoverImageURL, placeHolderSize, null);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // 0x12 covers scale factor or the initial flag. The Float goes over boxed, so a null
            // value reaches adjustItemWidth as null.
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.redirectionImage, scaleFactor);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onItemClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        // redirection
        com.lormefen.agiletv.domain.model.RedirectionBO redirection = mRedirection;
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;

        // Both fields are read when the click happens, so values set since the last rebind already
        // apply. With no listener the click is dropped.
        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {
            onItemClickListener.onItemClicked(redirection);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onItemClickListener
        flag 1 (0x2L): scaleFactor
        flag 2 (0x4L): placeHolderSize
        flag 3 (0x8L): redirection
        flag 4 (0x10L): null
    flag mapping end*/
}
