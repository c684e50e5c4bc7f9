/*
 * Declares the typed binding for the radio-button bottom-sheet row. It exposes the radio button
 * view and one bindable item, whose setter the concrete binding implements to push the item's
 * state into the view. The inflate helpers create the binding from
 * R.layout.item_radio_bottom_sheet.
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
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem;
import com.google.android.material.radiobutton.MaterialRadioButton;

public abstract class ItemRadioBottomSheetBinding extends ViewDataBinding {

    /**
     * The radio button that shows both the selection state and the title of the item.
     */
    public final MaterialRadioButton bottomSheetItemRadioTitle;

    @Bindable
    protected BottomSheetActionItem mItem;

    protected ItemRadioBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialRadioButton bottomSheetItemRadioTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheetItemRadioTitle = bottomSheetItemRadioTitle;
    }

    @NonNull
    public static ItemRadioBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
            // Uses the process-wide default binding component, so layouts that rely on a
            // component-scoped adapter get that default.
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemRadioBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
            // With attachToRoot false, root only supplies layout parameters and the new view is
            // not added to it.
            return (ItemRadioBottomSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_radio_bottom_sheet, root, attachToRoot, bindingComponent);
    }

    public BottomSheetActionItem getItem() {
        return mItem;
    }

    /**
     * Implementations must store the item and schedule a rebind so that the radio button reflects
     * it.
     */
    public abstract void setItem(@Nullable BottomSheetActionItem Item);
}
