/*
 * Fills the action dialog from its view model's LiveData and a button listener. Setters and
 * LiveData change callbacks each set their own dirty bit and request a rebind. executeBindings
 * snapshots the bits, reads the current DialogInfo, and under different masks sets the texts, the
 * image and its visibility, the safe-mode indicator and the buttons. It registers the dialog
 * LiveData as local field 0 and, when there is an image, the landscape LiveData as local field 1;
 * changes to either come back through onFieldChange.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.presentation.common.ActionDialogItemButtonListener;
import com.lormefen.agiletv.presentation.common.BindingAdapter;
import com.lormefen.agiletv.presentation.ui.dialog.enums.ActionDialogType;
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ActionDialogViewModel;
import com.lormefen.agiletv.presentation.ui.navigation.model.DialogInfo;
import com.google.android.flexbox.FlexboxLayout;

public class DialogActionBindingImpl extends DialogActionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 is a dialog LiveData change, 2 a landscape LiveData change, 4 the listener, 8 the view
     * model and 16 a full invalidation. executeBindings adds 0x20 or 0x40 locally to record
     * whether there is an image.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final FlexboxLayout mboundView5;

    static {
        // dialog_container is found only by id and lands in slot 6 of the seven-slot array.
        sViewsWithIds.put(R.id.dialog_container, 6);
    }

    public DialogActionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogActionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable fields, matching local field ids 0 and 1 handled in onFieldChange.
        super(bindingComponent, root, 2,
            (TextView) bindings[4],
            (LinearLayout) bindings[6],
            (ImageView) bindings[2],
            (TextView) bindings[3]);
        description.setTag(null);
        image.setTag(null);
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (ImageView) bindings[1];
        mboundView1.setTag(null);
        mboundView5 = (FlexboxLayout) bindings[5];
        mboundView5.setTag(null);
        title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (43 == variableId) {
            setListener((ActionDialogItemButtonListener) variable);
        } else if (108 == variableId) {
            setViewModel((ActionDialogViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setListener(@Nullable ActionDialogItemButtonListener listener) {
        this.mListener = listener;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    public void setViewModel(@Nullable ActionDialogViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelDialog((LiveData<DialogInfo>) object, fieldId);
            case 1:
                return onChangeViewModelScreenOnLandscape((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelDialog(LiveData<DialogInfo> viewModelDialog, int fieldId) {
        // Only field id 0 marks the dialog dirty; any other id returns false and requests nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelScreenOnLandscape(LiveData<Boolean> viewModelScreenOnLandscape, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ActionDialogItemButtonListener listener = mListener;
        ActionDialogViewModel viewModel = mViewModel;
        DialogInfo.ButtonActions buttonActions = null;
        boolean safeModeReminder = false;
        Integer dialogImage = null;
        boolean hasImage = false;
        java.lang.Object dialogDescription = null;
        DialogInfo.Text dialogTitle = null;
        // 0x1f covers bits 1, 2, 4, 8 and 16, so any change at all re-reads the dialog value.
        if ((dirtyFlags & 0x1fL) != 0L) {
            LiveData<DialogInfo> dialog = null;
            if (viewModel != null) {
                dialog = viewModel.getDialog();
            }
            // Registration runs again on each such pass, so a new view model's LiveData replaces
            // the earlier observation; with no view model, null is registered.
            updateLiveDataRegistration(0, dialog);
            DialogInfo dialogValue = null;
            if (dialog != null) {
                dialogValue = dialog.getValue();
            }
            // Mask 0x1d leaves out bit 2, so a rotation alone never rebuilds the buttons.
            if ((dirtyFlags & 0x1dL) != 0L && dialogValue != null) {
                buttonActions = dialogValue.getButtonActions();
            }
            // A null dialog value leaves the description, title and type null, so safeModeReminder
            // ends up false.
            if ((dirtyFlags & 0x19L) != 0L) {
                ActionDialogType dialogType = null;
                if (dialogValue != null) {
                    dialogDescription = dialogValue.getDescription();
                    dialogTitle = dialogValue.getTitle();
                    dialogType = dialogValue.getType();
                }
                safeModeReminder = dialogType == ActionDialogType.SAFE_MODE_REMINDER;
            }
            // Mask 0x1b includes bit 2 because the image's visibility also depends on the
            // orientation.
            if ((dirtyFlags & 0x1bL) != 0L) {
                if (dialogValue != null) {
                    dialogImage = dialogValue.getImage();
                }
                hasImage = dialogImage != null;
                // Only look at the orientation when there is an image to show
                if (hasImage) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        }
        boolean screenNotOnLandscape = false;
        // Bit 0x40 is set only in the branch above when there is an image, so the landscape
        // LiveData is registered and read only then.
        if ((dirtyFlags & 0x40L) != 0L) {
            LiveData<Boolean> screenOnLandscape = null;
            if (viewModel != null) {
                screenOnLandscape = viewModel.getScreenOnLandscape();
            }
            updateLiveDataRegistration(1, screenOnLandscape);
            Boolean screenOnLandscapeValue = null;
            if (screenOnLandscape != null) {
                screenOnLandscapeValue = screenOnLandscape.getValue();
            }
            // safeUnbox turns a null Boolean into false, so an unknown orientation counts as not
            // landscape.
            screenNotOnLandscape = !ViewDataBinding.safeUnbox(screenOnLandscapeValue);
        }
        boolean imageVisible = false;
        if ((dirtyFlags & 0x1bL) != 0L) {
            // With an image and a landscape value of true, screenNotOnLandscape is false and
            // imageVisible is false. In portrait, or with a null value, it is true. Without an
            // image it is always false.
            imageVisible = hasImage ? screenNotOnLandscape : false;
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            // The image resource is set under mask 0x19 while its visibility uses 0x1b, so a
            // rotation changes only the visibility and does not set the drawable again.
            BindingAdapter.setDialogText(this.description, dialogDescription);
            BindingAdapter.setImageResource(this.image, dialogImage);
            // The view in slot 1 receives true only when the dialog type is SAFE_MODE_REMINDER.
            BindingAdapter.changeVisibility(mboundView1, safeModeReminder);
            BindingAdapter.setDialogText(this.title, dialogTitle);
        }
        if ((dirtyFlags & 0x1bL) != 0L) {
            BindingAdapter.changeVisibility(this.image, imageVisible);
        }
        if ((dirtyFlags & 0x1dL) != 0L) {
            // Buttons are rebuilt when the dialog, the listener, the view model or the
            // invalidation bit changes, with the current listener passed in.
            BindingAdapter.loadDialogButtons(mboundView5, buttonActions, listener);
        }
    }
}
