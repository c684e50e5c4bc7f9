/*
 * Binds an unknown-type item: a clickable root ConstraintLayout, a cover ImageView, a title
 * TextView whose visibility follows showLabels, and a card whose width follows the scale factor
 * and whose aspect ratio follows grid mode. The six setters each set one dirty bit (0x1 to 0x20)
 * and request a rebind. executeBindings takes and clears the bits under the instance lock and
 * updates only the views whose masks match. invalidateAll sets 0x40, which every mask contains, so
 * the constructor's call refreshes all views. The click callback reads the current listener and
 * item when the click happens.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemUnknownBindingImpl extends ItemUnknownBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    /**
     * Four slots: 0 is the root layout, 1 the card, 2 the cover image and 3 the title.
     */
    public ItemUnknownBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 1 goes to the superclass as unknownImage; the other three slots are cast here, and a
     * view of the wrong type throws ClassCastException.
     */
    private ItemUnknownBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.unknownImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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

    /**
     * Sends 96 to setShowLabels, 87 to setScaleFactor, 71 to setPlaceHolderSize, 107 to
     * setUnknown, 54 to setOnItemClickListener and 33 to setIsGridView. Any other id returns false
     * and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (96 == variableId) {
            setShowLabels((java.lang.Boolean) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((java.lang.Float) variable);
        }
        else if (71 == variableId) {
            setPlaceHolderSize((com.lormefen.agiletv.commons.model.PlaceHolderSize) variable);
        }
        else if (107 == variableId) {
            setUnknown((com.lormefen.agiletv.domain.model.UnknownBO) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else if (33 == variableId) {
            setIsGridView((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShowLabels(@Nullable java.lang.Boolean ShowLabels) {
        this.mShowLabels = ShowLabels;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(96);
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
    public void setUnknown(@Nullable com.lormefen.agiletv.domain.model.UnknownBO Unknown) {
        this.mUnknown = Unknown;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(107);
        super.requestRebind();
    }
    /**
     * No mask in executeBindings tests bit 0x10; the click handler reads the listener field
     * directly when a click arrives.
     */
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setIsGridView(@Nullable java.lang.Boolean IsGridView) {
        this.mIsGridView = IsGridView;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are copied and zeroed in one lock, and each field is read once into a local, so
     * one pass works from a single consistent snapshot.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showLabelsBoolean = false;
        java.lang.Boolean showLabels = mShowLabels;
        java.lang.Float scaleFactor = mScaleFactor;
        com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize = mPlaceHolderSize;
        com.lormefen.agiletv.domain.model.UnknownBO unknown = mUnknown;
        java.lang.String unknownCoverImageURL = null;
        java.lang.String unknownTitle = null;
        java.lang.Boolean isGridView = mIsGridView;
        boolean isGridViewBoolean = false;
        java.lang.String isGridViewAspectRatio = null;

        // safeUnbox turns a null showLabels into false, so an unset value takes the false branch
        // in changeVisibility.
        if ((dirtyFlags & 0x41L) != 0) {
            // read ViewDataBinding.safeUnbox(showLabels)
            showLabelsBoolean = androidx.databinding.ViewDataBinding.safeUnbox(showLabels);
        }
        // Mask 0x48 is the item (0x8) or a full invalidate; a null item leaves the title null.
        if ((dirtyFlags & 0x48L) != 0) {

                if (unknown != null) {
                    // read unknown.title
                    unknownTitle = unknown.getTitle();
                }
        }
        // Mask 0x4c joins the item (0x8), placeHolderSize (0x4) and a full invalidate (0x40),
        // because the image load uses both the URL and the placeholder size.
        if ((dirtyFlags & 0x4cL) != 0) {


                if (unknown != null) {
                    // read unknown.coverImageURL
                    unknownCoverImageURL = unknown.getCoverImageURL();
                }
        }
        // Mask 0x60 is isGridView (0x20) or a full invalidate. safeUnbox maps null to false, so an
        // unset grid mode yields "H, 16:9", and true yields "H, 1:0.625".
        if ((dirtyFlags & 0x60L) != 0) {

                // read ViewDataBinding.safeUnbox(isGridView)
                isGridViewBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isGridView);
            if((dirtyFlags & 0x60L) != 0) {
                if(isGridViewBoolean) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // grid items use a taller ratio than the 16:9 row items
                isGridViewAspectRatio = (isGridViewBoolean) ? ("H, 1:0.625") : ("H, 16:9");
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // The click listener is attached only on a full invalidate, because the callback
            // object is fixed at construction.
            this.mboundView0.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x4cL) != 0) {

            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView2, unknownCoverImageURL, placeHolderSize, null);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, unknownTitle);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView3, showLabelsBoolean);
        }
        // Mask 0x42 reruns the width adjustment for a new scaleFactor or a full invalidate; a null
        // Float is passed on as is.
        if ((dirtyFlags & 0x42L) != 0) {

            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.unknownImage, scaleFactor);
        }
        // The ratio string computed above is applied to the card whenever grid mode changes or
        // everything is invalidated.
        if ((dirtyFlags & 0x60L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.setAspectRatio(this.unknownImage, isGridViewAspectRatio);
        }
    }
    /**
     * Calls onItemClicked with the current item, which may be null; only a missing listener stops
     * the call.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lormefen.agiletv.domain.model.UnknownBO unknown = mUnknown;
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        if (onItemClickListener != null) {
            onItemClickListener.onItemClicked(unknown);
        }
    }
    // callbacks
    private final com.lormefen.agiletv.generated.callback.OnClickListener mCallback3;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showLabels
        flag 1 (0x2L): scaleFactor
        flag 2 (0x4L): placeHolderSize
        flag 3 (0x8L): unknown
        flag 4 (0x10L): onItemClickListener
        flag 5 (0x20L): isGridView
        flag 6 (0x40L): null
        flag 7 (0x80L): ViewDataBinding.safeUnbox(isGridView) ? "H, 1:0.625" : "H, 16:9"
        flag 8 (0x100L): ViewDataBinding.safeUnbox(isGridView) ? "H, 1:0.625" : "H, 16:9"
    flag mapping end*/
}
