/*
 * Declares the base of a section row item binding: three bindable inputs (section, item click
 * listener, scale factor) plus the focus overlay view. Getters return the stored fields, and the
 * setters are abstract, left to the concrete binding. The static inflate methods inflate
 * R.layout.item_section and cast the result to this type.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.SectionBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;

public abstract class ItemSectionBinding extends ViewDataBinding {

    @Bindable
    protected OnRowItemClickListener mOnItemClickListener;
    @Bindable
    protected Float mScaleFactor;
    @Bindable
    protected SectionBO mSection;
    @NonNull
    public final ImageView itemFocusOverlay;

    protected ItemSectionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView itemFocusOverlay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemFocusOverlay = itemFocusOverlay;
    }

    public SectionBO getSection() {
        return mSection;
    }

    public abstract void setSection(@Nullable SectionBO section);

    @NonNull
    public static ItemSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, so callers need no component of
        // their own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if item_section inflates to a binding of this type. The root and
        // attachToRoot arguments pass straight through to the inflation call.
        return (ItemSectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_section, root, attachToRoot, component);
    }

  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  public Float getScaleFactor() {
    return mScaleFactor;
  }

  public abstract void setScaleFactor(Float scaleFactor);
}
