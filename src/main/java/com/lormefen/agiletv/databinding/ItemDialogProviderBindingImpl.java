/*
 * Fills a provider row from a ProductProviderBO with an icon image, a title and a type label, and
 * forwards clicks on the whole row to an OnRowItemClickListener together with the provider. Only
 * setProvider and setOnItemClickListener raise dirty flags and request a rebind. setHasBookmark,
 * setPHSize and setOnKeyDownListener just store their values and never start a pass.
 * executeBindings takes and clears the flags under the lock and refreshes the three views when the
 * provider bit 0x2 or the refresh bit 0x20 is set.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.generated.callback.OnClickListener;

public class ItemDialogProviderBindingImpl extends ItemDialogProviderBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id table is used. The four slots match the casts in the constructor: 0 is the root
        // layout, 1 the name, 2 the type and 3 the icon.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback69;

    public ItemDialogProviderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDialogProviderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.channelIcon.setTag(null);
        // The root layout is kept in this class because it is the view that receives the row's
        // click listener.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.providerName.setTag(null);
        this.providerType.setTag(null);
        setRootTag(root);
        // listeners
        mCallback69 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only the refresh bit 0x20. It lies inside the 0x22 mask, so the next pass
                // loads all three views and sets the listener.
                mDirtyFlags = 0x20L;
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
        // The setters that notify pass the same ids to notifyPropertyChanged; an unknown id
        // returns false.
        if (28 == variableId) {
            setHasBookmark((java.lang.Boolean) variable);
        }
        else if (79 == variableId) {
            setProvider((com.lormefen.agiletv.domain.model.ProductProviderBO) variable);
        }
        else if (69 == variableId) {
            setPHSize((com.lormefen.agiletv.commons.model.PlaceHolderSize) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else if (56 == variableId) {
            setOnKeyDownListener((com.lormefen.agiletv.presentation.common.OnKeyDownListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHasBookmark(@Nullable java.lang.Boolean HasBookmark) {
        // Stores only: no flag, notification or rebind follows.
        this.mHasBookmark = HasBookmark;
    }
    @Override
    public void setProvider(@Nullable com.lormefen.agiletv.domain.model.ProductProviderBO Provider) {
        this.mProvider = Provider;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }
    public void setPHSize(@Nullable com.lormefen.agiletv.commons.model.PlaceHolderSize PHSize) {
        // Stores only; nothing in this binding reads the value back.
        this.mPHSize = PHSize;

    }
    @Override
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            // The 0x8 bit starts a pass but changes no view in it, because the click handler reads
            // the listener when the click happens.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setOnKeyDownListener(@Nullable com.lormefen.agiletv.presentation.common.OnKeyDownListener OnKeyDownListener) {
        // Stores only: no flag, notification or rebind follows.
        this.mOnKeyDownListener = OnKeyDownListener;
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
        java.lang.String providerTitle = null;
        com.lormefen.agiletv.domain.model.ProductProviderBO provider = mProvider;
        java.lang.String providerIconImage = null;
        // Mask 0x22 combines provider (0x2) and refresh (0x20). A null provider still enters the
        // block, so all three views get refreshed with empty data.
        long dirtyFlagsProvider = dirtyFlags & 0x22L;

        if (dirtyFlagsProvider != 0) {

                // With a null provider, the title and image stay null and are passed on as null.
                if (provider != null) {
                    // read provider.title
                    providerTitle = provider.getTitle();
                    // read provider.iconImage
                    providerIconImage = provider.getIconImage();
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Set only on a refresh pass; the callback is final and needs no resetting.
            this.mboundView0.setOnClickListener(mCallback69);
        }
        if (dirtyFlagsProvider != 0) {

            // Passes the fixed PlaceHolderSize.SMALL, not the value stored by setPHSize, and null
            // as the last argument.
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.channelIcon, providerIconImage, com.lormefen.agiletv.commons.model.PlaceHolderSize.SMALL, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.providerName, providerTitle);
            // The provider is the only non-null argument passed to showProviderTransaction.
            com.lormefen.agiletv.presentation.common.BindingAdapter.showProviderTransaction(this.providerType, null, null, null, null, provider, null, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;
        // onItemClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        // provider
        com.lormefen.agiletv.domain.model.ProductProviderBO provider = mProvider;


        // The click is forwarded only when a listener is set. The provider is read at click time
        // and may still be null.
        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {




            onItemClickListener.onItemClicked(provider);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
