/*
 * Shows one of two label pairs depending on the view model's isStopDialog LiveData: the stop texts
 * when it holds true, the delete texts otherwise. setViewModel stores the model and marks it
 * dirty. executeBindings then reads isStopDialog, registers this binding as its observer in slot
 * 0, and sets both TextViews. A later change in that LiveData arrives through onFieldChange, which
 * sets a dirty bit and leads to the same recalculation. mDirtyFlags, guarded by synchronizing on
 * this, carries every change to executeBindings.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import com.lormefen.agiletv.R;

public class DialogDeleteBindingImpl extends DialogDeleteBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Four views without binding expressions are found by id into slots 3 to 6; slots 1 and 2
        // hold the two label TextViews and slot 0 the root.
        sViewsWithIds.put(R.id.item_container, 3);
        sViewsWithIds.put(R.id.item_view, 4);
        sViewsWithIds.put(R.id.delete_button_container, 5);
        sViewsWithIds.put(R.id.delete_button, 6);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;

    public DialogDeleteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogDeleteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, index 0, which holds the isStopDialog LiveData.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-rebind bit 0x4, replacing the all-ones start value.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 108, the same id passed to notifyPropertyChanged, is accepted; any other id
        // returns false.
        if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ActionDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ActionDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks the model itself as changed; executeBindings then re-reads
            // isStopDialog from the new model and moves the slot 0 registration to its LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other slot id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsStopDialog((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsStopDialog(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsStopDialog, int fieldId) {
        // fieldId 0 means the LiveData's value changed as a whole; that sets bit 0x1, and
        // returning true asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            com.lormefen.agiletv.presentation.ui.dialog.viewmodel.BaseActionDialogViewModel viewModel = mViewModel;
            java.lang.String viewModelIsStopDialogTextViewAndroidStringIconRecStopTextViewAndroidStringIconRecDelete = null;
            java.lang.String viewModelIsStopDialogTextViewResourcesGetStringDetailRecordStopTextViewResourcesGetStringDialogDeleteButton = null;
            boolean viewModelIsStopDialog = false;
            androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsStopDialog1 = null;

        // 0x7 covers the observed value, the model and the full rebind, so a change to any of them
        // recomputes both labels.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isStopDialog
                    viewModelIsStopDialog1 = viewModel.isStopDialog();
                }
                // Called even when the model or its LiveData is null, so an older LiveData in slot
                // 0 stops being observed instead of staying registered.
                updateLiveDataRegistration(0, viewModelIsStopDialog1);


                // safeUnbox turns a null value into false, so an unset LiveData or a missing model
                // shows the delete texts. Example: true gives icon_rec_stop and
                // detail_record_stop; null or false gives icon_rec_delete and
                // dialog_delete_button.
                if (viewModelIsStopDialog1 != null) {
                    // read viewModel.isStopDialog.getValue()
                    viewModelIsStopDialog = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsStopDialog1.getValue());
                }


                // read ViewModel.isStopDialog() ? @string/icon_rec_stop : @string/icon_rec_delete
                viewModelIsStopDialogTextViewAndroidStringIconRecStopTextViewAndroidStringIconRecDelete = ((viewModelIsStopDialog) ? (mboundView1.getResources().getString(R.string.icon_rec_stop)) : (mboundView1.getResources().getString(R.string.icon_rec_delete)));
                // read ViewModel.isStopDialog() ? @string/detail_record_stop : @string/dialog_delete_button
                viewModelIsStopDialogTextViewResourcesGetStringDetailRecordStopTextViewResourcesGetStringDialogDeleteButton = ((viewModelIsStopDialog) ? (mboundView2.getResources().getString(R.string.detail_record_stop)) : (mboundView2.getResources().getString(R.string.dialog_delete_button)));
        }
        // The labels are set under the same dirty mask they were computed in, so a pass with no
        // dirty bit touches neither TextView.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelIsStopDialogTextViewAndroidStringIconRecStopTextViewAndroidStringIconRecDelete);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelIsStopDialogTextViewResourcesGetStringDetailRecordStopTextViewResourcesGetStringDialogDeleteButton);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isStopDialog
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): ViewModel.isStopDialog() ? @string/icon_rec_stop : @string/icon_rec_delete
        flag 4 (0x10L): ViewModel.isStopDialog() ? @string/icon_rec_stop : @string/icon_rec_delete
        flag 5 (0x20L): ViewModel.isStopDialog() ? @string/detail_record_stop : @string/dialog_delete_button
        flag 6 (0x40L): ViewModel.isStopDialog() ? @string/detail_record_stop : @string/dialog_delete_button
    flag mapping end*/
}
