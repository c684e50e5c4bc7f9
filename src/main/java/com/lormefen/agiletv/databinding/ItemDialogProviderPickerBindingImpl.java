/*
 * Connects the picker layout's five id-mapped views to the base class but binds no data to them.
 * The three setters store their values without raising flags, and executeBindings only clears
 * mDirtyFlags. After each pass hasPendingBindings returns false until invalidateAll sets the
 * refresh bit again, and no click listener is installed.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

public class ItemDialogProviderPickerBindingImpl extends ItemDialogProviderPickerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The ids map to slots 1 to 5. Slot 0 is the root layout, so mapBindings is sized 6.
        sViewsWithIds.put(R.id.label_title, 1);
        sViewsWithIds.put(R.id.providers_list, 2);
        sViewsWithIds.put(R.id.layout_subscription, 3);
        sViewsWithIds.put(R.id.subscribed_label, 4);
        sViewsWithIds.put(R.id.button_settings, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemDialogProviderPickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemDialogProviderPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slots above: 5 is the settings button, 1 the title, 3 the
        // subscription layout, 2 the list and 4 the subscribed label.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root layout's tag before setRootTag tags the root with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single bit 0x8, which schedules one pass; that pass only clears the
                // bit.
                mDirtyFlags = 0x8L;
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
        // Ids 1, 106 and 108 store a value and return true; any other id returns false.
        if (1 == variableId) {
            setAction((com.lormefen.agiletv.presentation.common.RecordingsActionsListener) variable);
        }
        else if (106 == variableId) {
            setType((com.lormefen.agiletv.domain.model.enums.LiveContentType) variable);
        }
        else if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.dialog.viewmodel.RecordingsDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAction(@Nullable com.lormefen.agiletv.presentation.common.RecordingsActionsListener Action) {
        // Stores only: no flag, notification or rebind follows, so the view stays as it is.
        this.mAction = Action;
    }
    public void setType(@Nullable com.lormefen.agiletv.domain.model.enums.LiveContentType Type) {
        this.mType = Type;
    }
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.dialog.viewmodel.RecordingsDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags under the same lock that invalidateAll uses, so a bit set after
            // this schedules a new pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
