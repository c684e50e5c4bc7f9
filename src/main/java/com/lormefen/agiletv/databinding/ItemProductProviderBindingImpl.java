/*
 * Binds one product-provider row. The setters store a provider, a placeholder size and a click
 * listener, and each one sets a bit in mDirtyFlags and asks for a rebind. executeBindings later
 * takes those bits and refreshes only the views whose inputs changed. The provider's logo fields
 * and the placeholder size drive the image view, and its currency, price and subscription type
 * drive the price text. The first pass alone installs the row click listener and adjusts the card
 * width. Clicks come back into this object through a numbered callback, which hands the current
 * provider to the listener.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.generated.callback.OnClickListener;

/**
 * Implements the click-callback listener so that mCallback3 can forward root-view clicks to
 * _internalCallbackOnClick with source id 1.
 */
public class ItemProductProviderBindingImpl extends ItemProductProviderBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are passed as null to mapBindings, so it gets no included-layout table and no id
     * table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * Created once in the constructor and reused; executeBindings attaches it to the root only on
     * the initial pass.
     */
    private final View.OnClickListener mCallback3;

    public ItemProductProviderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array, indices 0 to 3, with the layout's views, and the
        // private constructor casts each slot to its type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemProductProviderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of zero means no observable objects are watched. Slots 1 and 3
        // become the inherited providerImage and providerPrice fields.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.providerImage.setTag(null);
        this.providerPrice.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        // Leaves only the initial-pass bit 0x8 set. That bit is in the 0xb and 0x9 masks, so the
        // first pass binds the image and price as well as the listener and width.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x4 for the click listener, which no view
            // binding reads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged. An unknown id stores
        // nothing and returns false, and a value of the wrong type fails the cast with
        // ClassCastException.
        if (79 == variableId) {
            setProvider((com.lormefen.agiletv.domain.model.ProductProviderBO) variable);
        }
        else if (71 == variableId) {
            setPlaceHolderSize((com.lormefen.agiletv.commons.model.PlaceHolderSize) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProvider(@Nullable com.lormefen.agiletv.domain.model.ProductProviderBO Provider) {
        this.mProvider = Provider;
        synchronized(this) {
            // Bit 0x1 is in both the 0xb and 0x9 masks, so a new provider refreshes both the image
            // and the price text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }
    public void setPlaceHolderSize(@Nullable com.lormefen.agiletv.commons.model.PlaceHolderSize PlaceHolderSize) {
        this.mPlaceHolderSize = PlaceHolderSize;
        synchronized(this) {
            // Bit 0x2 is only in the 0xb mask, so a new placeholder size rebinds the image but
            // leaves the price text alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            // Bit 0x4 is in no mask that executeBindings tests, because the click callback reads
            // mOnItemClickListener only when the click happens.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step keeps a setter that runs during
            // binding from being lost: it sets a fresh bit and gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // provider
        com.lormefen.agiletv.domain.model.ProductProviderBO provider = mProvider;
        // placeHolderSize
        com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize = mPlaceHolderSize;
        // provider?.currency
        java.lang.String providerCurrency = null;
        // provider?.price
        java.lang.Float providerPrice = null;
        // provider?.subscriptionLogoImage
        java.lang.String providerSubscriptionLogoImage = null;
        // provider?.logoImage
        java.lang.String providerLogoImage = null;
        // provider?.subscriptionType
        com.lormefen.agiletv.domain.model.enums.SubscriptionType providerSubscriptionType = null;

        // For example, flags 0x2 (placeholder only) still enter here and re-read the provider's
        // logo fields, because the image adapter needs them together with the size.
        if ((dirtyFlags & 0xbL) != 0) {

                // Currency and price are read only for provider or initial changes. With flags 0x2
                // they stay null, which is harmless because the price is not rebound then.
                if ((dirtyFlags & 0x9L) != 0) {
                    if (provider != null) {
                        // read provider.currency
                        providerCurrency = provider.getCurrency();
                        // read provider.price
                        providerPrice = provider.getPrice();
                    }
                }

                // A null provider leaves all three values null, and the adapters below receive
                // those nulls.
                if (provider != null) {
                    // read provider.subscriptionLogoImage
                    providerSubscriptionLogoImage = provider.getSubscriptionLogoImage();
                    // read provider.logoImage
                    providerLogoImage = provider.getLogoImage();
                    // read provider.subscriptionType
                    providerSubscriptionType = provider.getSubscriptionType();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback3);
            // A null scale factor is passed, and this happens only on the initial pass.
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.providerImage, null);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.setTmageUrlBasedOnProvider(this.mboundView2, providerSubscriptionLogoImage, providerLogoImage, providerSubscriptionType, placeHolderSize);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The subscription type used here was read in the 0xb block; 0x9 is a subset of 0xb,
            // so the value is always current when this runs.
            com.lormefen.agiletv.presentation.common.BindingAdapter.transactionType(this.providerPrice, providerCurrency, providerPrice, providerSubscriptionType);
        }
    }

    /**
     * Reads the listener and provider at click time, so the listener gets the latest provider even
     * before a rebind. A click with no listener does nothing, and sourceId is not checked because
     * only one callback exists.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0)  {
        // localize variables for thread safety
        // onItemClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        // provider
        com.lormefen.agiletv.domain.model.ProductProviderBO provider = mProvider;
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;



        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {
            onItemClickListener.onItemClicked(provider);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): provider
        flag 1 (0x2L): placeHolderSize
        flag 2 (0x4L): onItemClickListener
        flag 3 (0x8L): null
    flag mapping end*/
}
