/*
 * Keeps one detail-action row in step with its DetailActionItem and its click listener. Setters
 * store a variable, raise a bit in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the lock, and updates only the views whose inputs changed. The
 * container's click listener is installed on the pass after invalidateAll, and it reads the
 * current item and listener when the click happens, so replacing the listener needs no view
 * update. Flags are 0x1 for item, 0x2 for the listener and 0x4 for a full refresh.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.generated.callback.OnClickListener;

public class ItemDetailActionBindingImpl extends ItemDetailActionBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps the two layout ids to slots 1 and 2 of the array that mapBindings fills. Slot 0
        // holds the container, which is why the array size passed below is 3.
        sViewsWithIds.put(R.id.detail_action_button_icon, 1);
        sViewsWithIds.put(R.id.detail_action_button_title, 2);
    }
    // listeners
    private final View.OnClickListener mCallback54;

    public ItemDetailActionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemDetailActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tag that mapBindings used to locate the container, then tags the root with
        // this binding.
        this.detailActionButtonContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback54 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing them, leaving only the refresh bit. That bit
                // lies inside the 0x5 mask, so the next pass still recomputes visibility and
                // installs the click listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the listener bit 0x2, even though executeBindings
            // updates no view for it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can try other bindings. The ids match the ones
        // the setters pass to notifyPropertyChanged.
        if (40 == variableId) {
            setItem((com.lormefen.agiletv.presentation.ui.detail.model.DetailActionItem) variable);
        }
        else if (49 == variableId) {
            setOnActionItemClick((com.lormefen.agiletv.presentation.common.OnDetailActionItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.lormefen.agiletv.presentation.ui.detail.model.DetailActionItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings holds while it swaps the
            // flags, so a bit raised during a pass is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setOnActionItemClick(@Nullable com.lormefen.agiletv.presentation.common.OnDetailActionItemClickListener OnActionItemClick) {
        this.mOnActionItemClick = OnActionItemClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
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
            // Copies and clears the flags in one locked step. A setter that runs after this raises
            // fresh bits that schedule another pass, so no change is lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.presentation.ui.detail.model.DetailActionItem item = mItem;
        boolean itemIsNotVisible = false;
        // Mask 0x5 combines item (0x1) and refresh (0x4). A change to the listener alone (0x2)
        // updates no view.
        long dirtyFlagsOnActionItemClick = dirtyFlags & 0x5L;

        if (dirtyFlagsOnActionItemClick != 0) {
            boolean itemVisible = false;

            // read item != null
            boolean itemItemNull = (item) != null;


            if (itemItemNull) {

                // read item.visible
                itemVisible = item.isVisible();
            }

            // read !(item.visible)
            itemIsNotVisible = !itemVisible;
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on a refresh pass; mCallback54 is final, so later passes do not need to
            // set it again.
            this.detailActionButtonContainer.setOnClickListener(mCallback54);
        }
        if (dirtyFlagsOnActionItemClick != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeInvisibility(this.detailActionButtonContainer, itemIsNotVisible);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.lormefen.agiletv.presentation.ui.detail.model.DetailActionItem item = mItem;
        // onActionItemClick != null
        boolean onActionItemClickJavaLangObjectNull = false;
        // onActionItemClick
        com.lormefen.agiletv.presentation.common.OnDetailActionItemClickListener onActionItemClick = mOnActionItemClick;


        onActionItemClickJavaLangObjectNull = (onActionItemClick) != (null);
        if (onActionItemClickJavaLangObjectNull) {




            // The item is read at click time and may be null; it is passed on together with the
            // clicked view.
            onActionItemClick.onDetailActionItemClick(item, callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): onActionItemClick
        flag 2 (0x4L): null
    flag mapping end*/
}
