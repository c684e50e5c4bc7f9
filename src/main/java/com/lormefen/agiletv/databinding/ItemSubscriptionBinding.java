/*
 * Declares the binding type for R.layout.item_subscription. It holds a subscription status and a
 * click listener as bindable fields, offers getters for them and leaves the setters to the
 * concrete binding. Callers get an instance through inflate, which uses the default binding
 * component.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.SubscriptionStatusBO;
import com.lormefen.agiletv.presentation.common.SubscriptionClickListener;

public abstract class ItemSubscriptionBinding extends ViewDataBinding {
    /**
     * Both fields are null until set; the concrete binding reads them when redrawing and when a
     * click arrives.
     */
    @Bindable protected SubscriptionStatusBO mSubscription;
    @Bindable protected SubscriptionClickListener mSubscriptionListener;
    protected ItemSubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public SubscriptionStatusBO getSubscription() {
        return mSubscription;
    }

    /**
     * The concrete setter records a dirty bit and requests a rebind, so the views change on the
     * next binding pass, not at once.
     */
    public abstract void setSubscription(@Nullable SubscriptionStatusBO Subscription);

    public SubscriptionClickListener getSubscriptionListener() {
        return mSubscriptionListener;
    }

    public abstract void setSubscriptionListener(@Nullable SubscriptionClickListener SubscriptionListener);

    /**
     * Passes DataBindingUtil's default component to the four-argument overload, which does the
     * inflation.
     */
    @NonNull
    public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds when R.layout.item_subscription inflates to this binding type.
        return (ItemSubscriptionBinding)inflateInternal(inflater, R.layout.item_subscription, root, attachToRoot, bindingComponent);
    }
}
