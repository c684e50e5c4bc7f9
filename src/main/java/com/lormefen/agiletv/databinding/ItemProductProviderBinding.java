/*
 * Declares the binding contract for a product provider item: public handles to its image card and
 * price text, bindable fields for the provider, the click listener and the placeholder size, and
 * static inflate methods for the item_product_provider layout. A subclass supplies the setters
 * that record each change and rebind the views. The getters just return the last value set.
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

public abstract class ItemProductProviderBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.cardview.widget.CardView providerImage;
    @NonNull
    public final android.widget.TextView providerPrice;
    /**
     * Only the subclass setters write these fields, and they may hold null.
     */
    @Bindable
    protected com.lormefen.agiletv.domain.model.ProductProviderBO mProvider;
    @Bindable
    protected com.lormefen.agiletv.presentation.common.OnRowItemClickListener mOnItemClickListener;
    @Bindable
    protected com.lormefen.agiletv.commons.model.PlaceHolderSize mPlaceHolderSize;

    protected ItemProductProviderBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.cardview.widget.CardView providerImage, android.widget.TextView providerPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.providerImage = providerImage;
        this.providerPrice = providerPrice;
    }

    public com.lormefen.agiletv.domain.model.ProductProviderBO getProvider() {
        return mProvider;
    }

    public abstract void setProvider(@Nullable com.lormefen.agiletv.domain.model.ProductProviderBO provider);

    @NonNull
    public static ItemProductProviderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemProductProviderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the inflated item_product_provider layout yields this binding type.
        return (ItemProductProviderBinding)ViewDataBinding.<ItemProductProviderBinding>inflateInternal(inflater, R.layout.item_product_provider, root, attachToRoot, component);
    }

  public com.lormefen.agiletv.presentation.common.OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener);

  public com.lormefen.agiletv.commons.model.PlaceHolderSize getPlaceHolderSize() {
    return mPlaceHolderSize;
  }

  public abstract void setPlaceHolderSize(com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize);
}
