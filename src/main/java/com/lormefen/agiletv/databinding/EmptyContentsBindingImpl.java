/*
 * Maps the empty_contents views and pushes the title and description strings into their text views
 * whenever they are marked dirty. Each setter stores its value, sets its own bit, notifies
 * property listeners and schedules a rebind. executeBindings copies and clears the bits under the
 * lock, then updates only the text views whose bit, or the full-refresh bit 0x4, is set. The image
 * view is never changed here.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

/**
 * Binds the empty state: the title and description texts come from the including layout.
 */
public class EmptyContentsBindingImpl extends EmptyContentsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the image needs an id lookup at slot 3; the root and two text views fill slots 0 to
        // 2 through the layout tags cleared in the constructor.
        sViewsWithIds.put(R.id.empty_image, 3);
    }
    // views
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public EmptyContentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private EmptyContentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The description sits at slot 2 and the title at slot 1, so the argument order differs
        // from the slot order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.clEmptyContents.setTag(null);
        this.emptyTitleText.setTag(null);
        this.emptyDescriptionText.setTag(null);
        setRootTag(root);
        // Leaves 0x4 as the only bit, so the first pass sets both texts even when no setter ran,
        // passing null to each.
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
        // Id 21 is the one setEmptyDescription notifies and 22 the one setEmptyTitle notifies; any
        // other id returns false. A non-null value that is not a String throws ClassCastException.
        if (21 == variableId) {
            setEmptyDescription((java.lang.String) variable);
        }
        else if (22 == variableId) {
            setEmptyTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmptyDescription(@Nullable java.lang.String EmptyDescription) {
        this.mEmptyDescription = EmptyDescription;
        synchronized(this) {
            // OR-ing keeps bits from earlier setters that have not been bound yet.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setEmptyTitle(@Nullable java.lang.String EmptyTitle) {
        this.mEmptyTitle = EmptyTitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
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
            // Clearing inside the lock means a setter that runs afterward sets a fresh bit and
            // triggers another pass instead of being wiped out.
            mDirtyFlags = 0;
        }
        java.lang.String emptyDescription = mEmptyDescription;
        java.lang.String emptyTitle = mEmptyTitle;

        // 0x5 is the description bit 0x1 plus the full bit 0x4. Example: only setEmptyDescription
        // ran, so the flags are 0x1; 0x1 & 0x5 is non-zero and the description updates, while 0x1
        // & 0x6 is zero and the title is left alone.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyDescriptionText, emptyDescription);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyTitleText, emptyTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emptyDescription
        flag 1 (0x2L): emptyTitle
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
