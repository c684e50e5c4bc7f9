/*
 * Maps the carousel page's root, card and image, loads the row item's cover into the image and
 * routes card clicks to the item listener. Setters store a value, set its bit, notify and request
 * a rebind. executeBindings reloads the image when the row-item bit or the full bit is set, and
 * attaches the click callback only on a full refresh. The callback reads the listener and row item
 * at click time, so later setter calls take effect without rebinding the click.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

/**
 * Binds a carousel page: the image comes from the row item and a click on the card goes to the item listener.
 */
public class FragmentCarouselItemBindingImpl extends FragmentCarouselItemBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no id lookups; all three views are found through their layout tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * A single listener, created once, whose source id 1 routes to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentCarouselItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentCarouselItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.carouselItemCard.setTag(null);
        this.carouselItemImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 54 and 85 are the ids the two setters notify; any other id returns false. A value of the
        // wrong type throws ClassCastException.
        if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else if (85 == variableId) {
            setRowItem((com.lormefen.agiletv.domain.model.navigation.NavigationRowItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            // Bit 0x1 appears in neither mask of executeBindings, because the click callback reads
            // the listener field when a click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public void setRowItem(@Nullable com.lormefen.agiletv.domain.model.navigation.NavigationRowItem RowItem) {
        this.mRowItem = RowItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(85);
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
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        com.lormefen.agiletv.domain.model.navigation.NavigationRowItem rowItem = mRowItem;

        // 0x6 covers the row-item bit 0x2 and the full bit 0x4. Example: after only setRowItem the
        // flags are 0x2; 0x2 & 0x6 is non-zero, so the image reloads, while 0x2 & 0x4 is zero and
        // the click listener is left in place.
        if ((dirtyFlags & 0x6L) != 0) {
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.carouselItemImage, rowItem != null ? rowItem.getCoverImageURL() : null, null, null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Only a full refresh reattaches it; the callback instance never changes.
            this.carouselItemCard.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 is the card callback created in the constructor.
        switch(sourceId) {
            case 1: {
                // Both must be non-null, so a click before either is set is ignored. The fields
                // are read directly, so the latest values are used even if they have not been
                // bound yet.
                if (mOnItemClickListener != null && mRowItem != null) {
                    mOnItemClickListener.onItemClicked(mRowItem);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onItemClickListener
        flag 1 (0x2L): rowItem
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
