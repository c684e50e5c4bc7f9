/*
 * Base binding for a provider row in a dialog. It holds the icon, name and type views and five
 * bindable variables: bookmark flag, provider, placeholder size, click listener and key-down
 * listener. The setters are left to the subclass. The inflate methods inflate item_dialog_provider
 * through ViewDataBinding.inflateInternal, and the shorter one uses DataBindingUtil's default
 * component. The getters return the stored fields as they are and apply no default.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.ProductProviderBO;
import com.lormefen.agiletv.presentation.common.OnKeyDownListener;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;

public abstract class ItemDialogProviderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView channelIcon;

  @NonNull
  public final TextView providerName;

  @NonNull
  public final TextView providerType;

  /**
   * A boxed Boolean, so it reads back as null until it is set.
   */
  @Bindable
  protected Boolean mHasBookmark;

  @Bindable
  protected ProductProviderBO mProvider;

  @Bindable
  protected PlaceHolderSize mPHSize;

  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  @Bindable
  protected OnKeyDownListener mOnKeyDownListener;

  /**
   * The subclass casts the views out of its bindings array and passes them in. _localFieldCount is
   * the number of observable fields it tracks, and the subclass passes 0.
   */
  protected ItemDialogProviderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView channelIcon, TextView providerName, TextView providerType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelIcon = channelIcon;
    this.providerName = providerName;
    this.providerType = providerType;
  }

  public Boolean getHasBookmark() {
    return mHasBookmark;
  }

  public abstract void setHasBookmark(@Nullable Boolean hasBookmark);

  public ProductProviderBO getProvider() {
    return mProvider;
  }

  public abstract void setProvider(@Nullable ProductProviderBO provider);

  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(@Nullable OnRowItemClickListener onItemClickListener);

  public OnKeyDownListener getOnKeyDownListener() {
    return mOnKeyDownListener;
  }

  public abstract void setOnKeyDownListener(@Nullable OnKeyDownListener onKeyDownListener);

  @NonNull
  public PlaceHolderSize getPHSize() {
    return mPHSize;
  }

  public abstract void setPHSize(PlaceHolderSize pHSize);

  public static ItemDialogProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component to the four-argument form below. attachToRoot follows
    // the LayoutInflater rule.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDialogProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDialogProviderBinding>inflateInternal(inflater, R.layout.item_dialog_provider, root, attachToRoot, component);
  }
}
