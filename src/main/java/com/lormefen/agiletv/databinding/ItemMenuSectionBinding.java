package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.domain.model.MenuSectionBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;

/**
 * Binding for the item_menu_section layout, holding the section card and its title.
 */
public abstract class ItemMenuSectionBinding extends ViewDataBinding {
    @NonNull
    public final CardView menuSectionCard;
    @NonNull
    public final TextView menuSectionTitle;
    @Bindable
    protected MenuSectionBO mMenu;
    @Bindable
    protected Float mScaleFactor;
    @Bindable
    protected OnRowItemClickListener mOnItemClickListener;
    /**
     * Passes _localFieldCount on to ViewDataBinding; the implementation uses 0.
     */
    protected ItemMenuSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     CardView menuSectionCard, TextView menuSectionTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuSectionCard = menuSectionCard;
        this.menuSectionTitle = menuSectionTitle;
    }
    public MenuSectionBO getMenu() {
        return mMenu;
    }

    /**
     * Only setMenu is declared here. Scale factor and click listener are set through setVariable
     * or the implementation class.
     */
    public abstract void setMenu(@Nullable MenuSectionBO Menu);
    /**
     * Inflates all the layouts that are using this DataBinding class with the default
     * binding component.
     * @param inflater The LayoutInflater used to inflate the layouts.
     * @return DataBinding ready for this layout.
     */
    public static ItemMenuSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the Binding Component and inflates all the layouts that are using
     * this DataBinding class.
     * @param inflater The LayoutInflater used to inflate the layouts.
     * @param component DataBinding components handler for the current context.
     * @return DataBinding ready for this layout.
     */
    @Deprecated
    public static ItemMenuSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.item_menu_section. root and attachToRoot follow
        // LayoutInflater.inflate.
        return ViewDataBinding.<ItemMenuSectionBinding>inflateInternal(inflater, com.lormefen.agiletv.R.layout.item_menu_section, root, attachToRoot, component);
    }

  public Float getScaleFactor() {
    return mScaleFactor;
  }

  public abstract void setScaleFactor(Float scaleFactor);

  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);
}
