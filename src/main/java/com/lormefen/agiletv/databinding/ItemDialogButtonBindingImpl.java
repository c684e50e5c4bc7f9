/*
 * Binds a DialogInfo.Button to one MaterialButton. The item sets the button's visibility and text,
 * and a click forwards the item's action id to the listener. Setters store the value, raise a flag
 * and request a rebind; executeBindings takes and clears the flags under the lock and applies only
 * what changed. The binding is built from an array of root views with no id table, so the button
 * itself is slot 0. Flags are 0x1 for itemButton, 0x2 for the listener and 0x4 for a full refresh.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.generated.callback.OnClickListener;

public class ItemDialogButtonBindingImpl extends ItemDialogButtonBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids are mapped, so the bindings array has only the one slot sized below, and it holds
        // the button.
        sViewsWithIds = null;
    }
    // listeners
    private final View.OnClickListener mCallback105;

    public ItemDialogButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemDialogButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The first view in the root array becomes the binding's root, and the whole array is
        // passed to setRootTag below.
        super(bindingComponent, root[0], 0
            , (com.google.android.material.button.MaterialButton) bindings[0]
            );
        this.dialogButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback105 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only the refresh bit. The 0x5 mask in executeBindings covers it, so the
                // next pass sets visibility, text and the click listener.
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
        // The ids match those the setters pass to notifyPropertyChanged; any other id returns
        // false.
        if (41 == variableId) {
            setItemButton((com.lormefen.agiletv.presentation.ui.navigation.model.DialogInfo.Button) variable);
        }
        else if (43 == variableId) {
            setListener((com.lormefen.agiletv.presentation.common.ActionDialogItemButtonListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemButton(@Nullable com.lormefen.agiletv.presentation.ui.navigation.model.DialogInfo.Button ItemButton) {
        this.mItemButton = ItemButton;
        synchronized(this) {
            // The bit is set under the lock so it is not lost while executeBindings swaps the
            // flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable com.lormefen.agiletv.presentation.common.ActionDialogItemButtonListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
            // Takes and clears the flags in one step; changes made after this schedule a new pass.
            mDirtyFlags = 0;
        }
        // Stays 0 when itemButton is null, so setTextResource then receives 0 instead of a value
        // left over from an earlier item.
        int itemButtonButtonTextResValueJavaLangObjectNull = 0;
        com.lormefen.agiletv.presentation.ui.navigation.model.DialogInfo.Button itemButton = mItemButton;
        // Mask 0x5 combines itemButton (0x1) and refresh (0x4). The listener bit 0x2 changes no
        // view, because the listener is read at click time.
        long dirtyFlagsOnActionItemClick = dirtyFlags & 0x5L;
        boolean itemButtonVisible = false;

        if (dirtyFlagsOnActionItemClick != 0) {

            // read itemButton != null
            boolean itemButtonJavaLangObjectNull = (itemButton) != null;
            if (itemButtonJavaLangObjectNull) {


                // read itemButton.visible
                itemButtonVisible = itemButton.getVisible();
                // read itemButton.textRes
                itemButtonButtonTextResValueJavaLangObjectNull = itemButton.getTextRes();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Installed only on a refresh pass; the callback object is final and stays the same
            // for the life of the binding.
            this.dialogButton.setOnClickListener(mCallback105);
        }
        if (dirtyFlagsOnActionItemClick != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.dialogButton, itemButtonVisible);
            // Both adapters run together whenever the item bit or refresh bit is set. With a null
            // item they receive false and 0.
            com.lormefen.agiletv.presentation.common.BindingAdapter.setTextResource(this.dialogButton, itemButtonButtonTextResValueJavaLangObjectNull);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemButton != null
        boolean itemButtonJavaLangObjectNull = false;
        // itemButton
        com.lormefen.agiletv.presentation.ui.navigation.model.DialogInfo.Button itemButton = mItemButton;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener
        com.lormefen.agiletv.presentation.common.ActionDialogItemButtonListener listener = mListener;


        // A click is dropped when either the listener or the item is null. Only the action id is
        // passed on, not the item or the view.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            itemButtonJavaLangObjectNull = (itemButton) != (null);
            if (itemButtonJavaLangObjectNull) {




                listener.onButtonClicked(itemButton.getActionId());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemButton
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
    flag mapping end*/
}
