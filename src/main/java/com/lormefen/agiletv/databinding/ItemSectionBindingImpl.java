/*
 * Binds one section row item. A click on the root layout passes the current SectionBO to the item
 * click listener, and the section card's height is scaled from the scale factor and the
 * row_item_height dimension. Setters store the value, set a bit in mDirtyFlags and request a
 * rebind; executeBindings copies and clears the bits and runs only the matching updates. The
 * section itself drives no view update and is read only when a click arrives.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

public class ItemSectionBindingImpl extends ItemSectionBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The focus overlay is found by its id and placed in array slot 2, which the constructor
        // passes to the base class.
        sViewsWithIds.put(R.id.item_focus_overlay, 2);
    }
    
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.cardview.widget.CardView sectionCard;
    // listeners
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener clickCallback;

    public ItemSectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 from the id map becomes itemFocusOverlay, while slots 0 and 1 stay local to this
        // class.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sectionCard = (androidx.cardview.widget.CardView) bindings[1];
        this.sectionCard.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // Sets the initial flag, so the first pass attaches the click listener and scales the
        // card.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone matches both update masks in executeBindings (0x8 and 0xc), so earlier
                // bits are replaced.
                mDirtyFlags = 0x8L;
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
        // Maps three variable ids to typed setters. Unknown ids return false and leave state
        // unchanged.
        if (90 == variableId) {
            setSection((com.lormefen.agiletv.domain.model.SectionBO) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((java.lang.Float) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    public void setScaleFactor(@Nullable java.lang.Float ScaleFactor) {
        this.mScaleFactor = ScaleFactor;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    @Override
    public void setSection(@Nullable com.lormefen.agiletv.domain.model.SectionBO Section) {
        this.mSection = Section;
        synchronized(this) {
            // The section bit 0x1 and the listener bit 0x2 appear in no update mask, because the
            // click handler reads both fields at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(90);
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
            // Copying and clearing in one locked step keeps bits set by a concurrent setter for
            // the next pass.
            mDirtyFlags = 0;
        }
        java.lang.Float scaleFactor = mScaleFactor;
        float scaleFactorValue = 0.0f;

        // 0xc covers scale factor (0x4) or the initial flag (0x8). setSection alone leaves 0x1,
        // and 0x1 & 0xc = 0, so nothing in the view changes.
        if ((dirtyFlags & 0xcL) != 0) {
            // a null scale factor becomes 0
            scaleFactorValue = androidx.databinding.ViewDataBinding.safeUnbox(scaleFactor);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.scaleRowItemViewHeight(this.sectionCard, scaleFactorValue, this.sectionCard.getResources().getDimension(R.dimen.row_item_height));
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // section
        com.lormefen.agiletv.domain.model.SectionBO section = mSection;
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;
        // onItemClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;

        // A null listener drops the click, and a null section is passed on as null.
        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {
            onItemClickListener.onItemClicked(section);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): section
        flag 1 (0x2L): onItemClickListener
        flag 2 (0x4L): scaleFactor
        flag 3 (0x8L): null
    flag mapping end*/
}
