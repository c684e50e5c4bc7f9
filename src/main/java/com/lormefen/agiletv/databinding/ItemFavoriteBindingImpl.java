/*
 * Binds one subscription tile: a logo image and a subscribed marker inside a clickable root
 * layout. setSubscription and setListener set dirty bits and request a rebind. executeBindings
 * then reads the subscription's subscribed flag and picks which logo URL to load. The root click
 * is routed through mCallback17 to _internalCallbackOnClick. Bit 0x4 is a full refresh, and it is
 * the only bit that attaches the click listener.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements the click Listener so that the shared OnClickListener object can route root clicks
 * back here.
 */
public class ItemFavoriteBindingImpl extends ItemFavoriteBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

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
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;

    public ItemFavoriteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 3 slots: the root layout at 0 and two image views at 1 and 2. All
        // three stay in this class, because the base has no view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemFavoriteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // Resets the flags to the full-refresh bit and schedules the first bind, so the logo and
        // the click listener are set up before first display.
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
        // Id 100 sets the subscription and id 43 sets the listener. Any other id returns false,
        // and a wrongly typed value fails at the cast.
        boolean variableSet = true;
        if (100 == variableId) {
            setSubscription((com.lormefen.agiletv.domain.model.SubscriptionStatusBO) variable);
        }
        else if (43 == variableId) {
            setListener((com.lormefen.agiletv.presentation.common.SubscriptionListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x2 and notifies id 43, so a rebind is scheduled.
     */
    public void setListener(@Nullable com.lormefen.agiletv.presentation.common.SubscriptionListener Listener) {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    /**
     * Sets bit 0x1 and notifies id 100. The logo and marker are refreshed through mask 0x5 on the
     * next bind.
     */
    public void setSubscription(@Nullable com.lormefen.agiletv.domain.model.SubscriptionStatusBO Subscription) {
        this.mSubscription = Subscription;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(100);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local observable fields were registered (count 0), so field changes never trigger a
        // rebind here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change made during binding is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.domain.model.SubscriptionStatusBO subscription = mSubscription;
        java.lang.String subscriptionLogo = null;
        boolean subscriptionSubscribed = false;
        java.lang.String subscriptionSubscribedLogo = null;
        java.lang.String logo = null;

        if ((dirtyFlags & 0x5L) != 0) {

                // A null subscription leaves subscribed false, so the branch below picks the plain
                // logo, which is also null.
                if (subscription != null) {
                    // read subscription.subscribed
                    subscriptionSubscribed = subscription.getSubscribed();
                }
                if((dirtyFlags & 0x5L) != 0) {
                    // Bit 0x10 or 0x8 records the branch, so that only the logo for that branch is
                    // read.
                    if(subscriptionSubscribed) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
                if (subscription != null) {
                    // read subscription.logo
                    subscriptionLogo = subscription.getLogo();
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {
                if (subscription != null) {
                    // read subscription.subscribedLogo
                    subscriptionSubscribedLogo = subscription.getSubscribedLogo();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // read subscription.subscribed ? subscription.subscribedLogo : subscription.logo
                logo = subscriptionSubscribed ? subscriptionSubscribedLogo : subscriptionLogo;
        }

        if ((dirtyFlags & 0x4L) != 0) {

            // The root click listener is attached only on a full refresh.
            this.mboundView0.setOnClickListener(mCallback17);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Loads the chosen logo with a MEDIUM placeholder, and shows the slot-2 marker only
            // while the tile is subscribed.
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView1, logo, com.lormefen.agiletv.commons.model.PlaceHolderSize.MEDIUM, null);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView2, subscriptionSubscribed);
        }
    }

    /**
     * sourceId is not checked, because only one callback (id 1) exists. The subscription is read
     * into a local before the null check.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // subscription
        com.lormefen.agiletv.domain.model.SubscriptionStatusBO subscription = mSubscription;
        // subscription != null
        boolean subscriptionJavaLangObjectNull = false;



        subscriptionJavaLangObjectNull = (subscription) != (null);
        if (subscriptionJavaLangObjectNull) {


            subscription.getSubscribed();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): subscription
        flag 1 (0x2L): listener
        flag 2 (0x4L): all bindings
        flag 3 (0x8L): !subscription.subscribed
        flag 4 (0x10L): subscription.subscribed
    flag mapping end*/
}
