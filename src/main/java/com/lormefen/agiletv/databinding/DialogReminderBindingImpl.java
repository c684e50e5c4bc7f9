/*
 * Shows a ReminderDialogViewModel's reminder detail, a LiveBO, as an image, a title and a
 * description, and wires two buttons to the view model. Setting the view model, or a new detail
 * value, sets a bit in mDirtyFlags. executeBindings then takes those bits, registers on the
 * current detail LiveData and rewrites the three views. The play-now button sends the detail's
 * live channel pid to goToFutureEvent and the cancel button calls cancelEvent; both read the view
 * model at click time.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

/**
 * Binds the reminder dialog: image, title and description of the reminded event, "play now" goes to the event channel and "cancel" closes.
 */
public class DialogReminderBindingImpl extends DialogReminderBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // reminder_actions holds no expression, so it is located by id and stored in slot 6 of the
        // seven-slot array.
        sViewsWithIds.put(R.id.reminder_actions, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DialogReminderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogReminderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is 1 observed field: local field 0 is the reminder detail LiveData, which
        // onFieldChange and updateLiveDataRegistration(0, ...) refer to.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.flexbox.FlexboxLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.reminderImage.setTag(null);
        this.reminderTitle.setTag(null);
        this.reminderDescription.setTag(null);
        this.eventPlayNow.setTag(null);
        this.eventCancel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 2);
        // Sets bit 0x4, so the first pass writes the views and attaches both click callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x4 falls inside both masks 0x7 and 0x4,
                // so it alone forces a full pass.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 108 is known, and any other id returns false so the caller sees the variable was
        // not taken.
        if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ReminderDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ReminderDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 falls in mask 0x7, so a new view model rewrites the detail views but leaves
            // the click callbacks as they are.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelReminderDetail((androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.LiveBO>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelReminderDetail(androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.LiveBO> ViewModelReminderDetail, int fieldId) {
        // Only fieldId 0, a change of the LiveData value, marks bit 0x1 and asks for a rebind.
        // Other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets changes made during the pass set new bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ReminderDialogViewModel viewModel = mViewModel;

        androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.LiveBO> viewModelReminderDetail = null;
        com.lormefen.agiletv.domain.model.LiveBO detail = null;
        if (viewModel != null) {
            // read viewModel.reminderDetail
            viewModelReminderDetail = viewModel.getReminderDetail();
        }
        // This runs every pass so the observer follows the current view model, and a null LiveData
        // drops the registration.
        updateLiveDataRegistration(0, viewModelReminderDetail);
        if (viewModelReminderDetail != null) detail = viewModelReminderDetail.getValue();
        // 0x7 is 0x1|0x2|0x4, so any of the three bits rewrites all three views. A null detail
        // passes null for the URL and both texts instead of keeping the old content.
        if ((dirtyFlags & 0x7L) != 0) {
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.reminderImage, detail != null ? detail.getCoverImageURL() : null, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reminderTitle, detail != null ? detail.getTitle() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reminderDescription, detail != null ? detail.getDescription() : null);
        }
        // Listeners are attached only on the full pass that follows invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            this.eventPlayNow.setOnClickListener(mCallback1);
            this.eventCancel.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ReminderDialogViewModel viewModel = mViewModel;
                // This needs both a view model and a loaded detail, or the click does nothing. The
                // value is read again to get the pid.
                if (viewModel != null && viewModel.getReminderDetail().getValue() != null) {
                    viewModel.goToFutureEvent(viewModel.getReminderDetail().getValue().getLiveChannelPid());
                }
                break;
            }
            case 2: {
                com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ReminderDialogViewModel viewModel = mViewModel;
                // Cancel needs only the view model, not a loaded detail.
                if (viewModel != null) {
                    viewModel.cancelEvent();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModelReminderDetail
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
