/*
 * Declares the binding contract for a premium provider item: public handles to its card and title
 * views, bindable fields for the listener, provider, placeholder size, label flag and grid flag,
 * and static inflate methods. The subclass implements the setters, which record the changes and
 * rebind the views. The getters return whatever was last set, which may be null.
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

public abstract class ItemPremiumProviderBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.cardview.widget.CardView genreImage;
    @NonNull
    public final android.widget.TextView genreTitle;
    /**
     * Only the subclass setters write these fields, and they also flag them for the next bind.
     */
    @Bindable
    protected com.lormefen.agiletv.presentation.common.OnRowItemClickListener mOnItemClickListener;
    @Bindable
    protected com.lormefen.agiletv.domain.model.PremiumProviderBO mPremiumProvider;
    @Bindable
    protected com.lormefen.agiletv.commons.model.PlaceHolderSize mPlaceHolderSize;
    @Bindable
    protected java.lang.Boolean mShowLabels;
    @Bindable
    protected java.lang.Boolean mIsGridView;

    protected ItemPremiumProviderBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.cardview.widget.CardView genreImage, android.widget.TextView genreTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.genreImage = genreImage;
        this.genreTitle = genreTitle;
    }

    public java.lang.Boolean getIsGridView() {
        return mIsGridView;
    }

    public abstract void setIsGridView(@Nullable java.lang.Boolean isGridView);

    public com.lormefen.agiletv.domain.model.PremiumProviderBO getPremiumProvider() {
        return mPremiumProvider;
    }

    public abstract void setPremiumProvider(@Nullable com.lormefen.agiletv.domain.model.PremiumProviderBO premiumProvider);

    @NonNull
    public static ItemPremiumProviderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component held by DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemPremiumProviderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.item_premium_provider and returns the binding created
        // for it; the cast assumes that layout maps to this binding type.
        return (ItemPremiumProviderBinding)ViewDataBinding.<ItemPremiumProviderBinding>inflateInternal(inflater, R.layout.item_premium_provider, root, attachToRoot, component);
    }

  public com.lormefen.agiletv.presentation.common.OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener);

  public com.lormefen.agiletv.commons.model.PlaceHolderSize getPlaceHolderSize() {
    return mPlaceHolderSize;
  }

  public abstract void setPlaceHolderSize(com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize);

  public java.lang.Boolean getShowLabels() {
    return mShowLabels;
  }

  public abstract void setShowLabels(java.lang.Boolean showLabels);
}
