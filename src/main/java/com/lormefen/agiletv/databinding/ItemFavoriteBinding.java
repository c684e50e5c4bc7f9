/*
 * Declares the bindable subscription variable and the base constructor for a favorite item layout
 * that has no public view fields.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

public abstract class ItemFavoriteBinding extends androidx.databinding.ViewDataBinding {
    // variables
    @androidx.databinding.Bindable
    protected com.lormefen.agiletv.domain.model.SubscriptionStatusBO mSubscription;

    /**
     * Passes only the component, root and local field count on to ViewDataBinding.
     */
    protected ItemFavoriteBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
