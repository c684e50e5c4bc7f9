/*
 * Draws one subscription tile: a logo chosen by subscription status, a second image shown only
 * when subscribed, and a click handler on the root container. Setters set a dirty bit (0x1
 * subscription, 0x2 listener) and request a rebind. executeBindings clears the bits under the lock
 * and redraws from the subscription, and under 0x4, set by invalidateAll, it also attaches the
 * click callback once. Clicks are handled from fields read when the event happens, so a new
 * listener needs no redraw.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.domain.model.SubscriptionStatusBO;
import com.lormefen.agiletv.presentation.common.SubscriptionClickListener;

public class ItemSubscriptionBindingImpl extends ItemSubscriptionBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-only views or included layouts, so mapBindings fills its three slots from the
        // layout tags alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback60;

    /**
     * Bits 0x1 subscription, 0x2 listener and 0x4 full rebind. Bits 0x8 and 0x10 are set only on
     * the local copy in executeBindings, to pick which logo to read. The -1L start value is
     * replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ItemSubscriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemSubscriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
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
        mCallback60 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // Comes last so the first pass, under bit 0x4, finds mCallback60 ready to attach to
        // mboundView0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all bits with 0x4, which every redraw mask in executeBindings includes.
            mDirtyFlags = 4;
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
        // Unknown ids return false; a value of the wrong type throws ClassCastException at the
        // cast.
        if (100 == variableId) {
            setSubscription((SubscriptionStatusBO) variable);
        }
        else if (101 == variableId) {
            setSubscriptionListener((SubscriptionClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSubscription(@Nullable SubscriptionStatusBO Subscription) {
        this.mSubscription = Subscription;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(100);
        super.requestRebind();
    }
    @Override
    public void setSubscriptionListener(@Nullable SubscriptionClickListener SubscriptionListener) {
        this.mSubscriptionListener = SubscriptionListener;
        synchronized(this) {
            // No redraw tests 0x2; the click handler reads mSubscriptionListener when the tap
            // happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the constructor registers no observable fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock keeps bits that concurrent setters set for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        boolean subscriptionSubscribed = false;
        com.lormefen.agiletv.domain.model.SubscriptionStatusBO subscription = mSubscription;
        java.lang.String subscriptionLogo = null;
        java.lang.String subscriptionSubscribedLogo = null;

        if ((dirtyFlags & 0x5L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if (subscription != null) {
                    // read subscription.subscribed
                    subscriptionSubscribed = subscription.getSubscribed();
                }
                // Marks 0x10 when subscribed and 0x8 otherwise, so only the matching logo getter
                // runs. A null subscription leaves subscribed false and takes the 0x8 branch with
                // a null logo.
                if((dirtyFlags & 0x5L) != 0) {
                    if(subscriptionSubscribed) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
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

        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback60);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Example: setting a subscribed status after the first pass gives dirtyFlags 0x1, then
            // 0x11 after the branch. subscribedLogo is read and loaded with a MEDIUM placeholder,
            // and mboundView2 is made visible.
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView1, subscriptionSubscribed ? subscriptionSubscribedLogo : subscriptionLogo, com.lormefen.agiletv.commons.model.PlaceHolderSize.MEDIUM, null);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView2, subscriptionSubscribed);
        }
    }
    /**
     * Runs when mCallback60 reports a tap on mboundView0. A null subscription ignores the tap.
     * Otherwise the listener, if set, gets the subscription with false when it is already
     * subscribed and true when it is not, so the flag is the inverse of the current status.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // subscription
        com.lormefen.agiletv.domain.model.SubscriptionStatusBO subscription = mSubscription;
        // subscription != null
        boolean subscriptionJavaLangObjectNull = false;
        // subscription.subscribed
        boolean subscriptionSubscribed = false;
        // subscriptionListener
        com.lormefen.agiletv.presentation.common.SubscriptionClickListener subscriptionListener = mSubscriptionListener;



        subscriptionJavaLangObjectNull = (subscription) != (null);
        if (subscriptionJavaLangObjectNull) {




            subscriptionSubscribed = subscription.getSubscribed();
            if (subscriptionSubscribed) {


                if (subscriptionListener != null) {
                    // subscriptionListener.onSubscribedClicked(subscription, false)

                    subscriptionListener.onSubscribedClicked(subscription, false);
                }
            }
            else {


                if (subscriptionListener != null) {
                    // subscriptionListener.onSubscribedClicked(subscription, true)

                    subscriptionListener.onSubscribedClicked(subscription, true);
                }
            }
        }
    }
}
