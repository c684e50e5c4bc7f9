/*
 * Binds a BottomSheetActionItem to one bottom-sheet row. setItem sets bit 0x1 and requests a
 * rebind, and invalidateAll sets bit 0x2. executeBindings acts on either bit by reading the
 * subtitle, title, selection and icon from the item and pushing them to the views. A null item
 * leaves every value at its default, meaning null text and icon and false flags, before they are
 * applied.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

public class ItemBottomSheetBindingImpl extends ItemBottomSheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.bottom_sheet_item_icon_barrier, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the tree into five slots: 0 root layout, 1 icon, 2 title, 3 subtitle, 4 barrier.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.Barrier) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The barrier was found by id rather than by tag, so only the tagged views are cleared.
        this.bottomSheetItemIcon.setTag(null);
        this.bottomSheetItemSubtitle.setTag(null);
        this.bottomSheetItemTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 falls inside the 0x3 mask, so a full invalidate runs the same updates as
                // setting a new item.
                mDirtyFlags = 0x2L;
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
        // Only id 40 is accepted; any other id returns false and leaves the binding unchanged.
        if (40 == variableId) {
            setItem((com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 is the only per-variable bit, so each item change reapplies every view
            // update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so a setItem call during this pass
        // schedules a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemSubtitle = null;
        android.text.SpannableString itemTitle = null;
        boolean itemIsSelected = false;
        boolean itemIconNonNull = false;
        boolean itemSubtitleNonEmpty = false;
        android.graphics.drawable.Drawable itemIcon = null;
        com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem item = mItem;


        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.subtitle
                    itemSubtitle = item.getSubtitle();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.isSelected
                    itemIsSelected = item.isSelected();
                    // read item.icon
                    itemIcon = item.getIcon();
                }


                // read !item.subtitle.isEmpty()
                itemSubtitleNonEmpty = !(((itemSubtitle) != null) ? (itemSubtitle.isEmpty()) : (false));
                // read item.icon != null
                itemIconNonNull = itemIcon != null;
        }





        // The icon drawable and its visibility, the subtitle text and its visibility, the selected
        // state and the spanned title are all applied together from one snapshot of the item.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.bottomSheetItemIcon, itemIcon);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.bottomSheetItemIcon, itemIconNonNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bottomSheetItemSubtitle, itemSubtitle);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.bottomSheetItemSubtitle, itemSubtitleNonEmpty);
            // The title's selected state follows the item's isSelected value.
            this.bottomSheetItemTitle.setSelected(itemIsSelected);
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.spanned(this.bottomSheetItemTitle, itemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
