/*
 * Binds the PIN dialog layout to a ConfirmationDialogListener and a DialogConfig. Setting either
 * variable ORs a dirty bit and requests a rebind. executeBindings then snapshots and clears the
 * bits under the lock and updates only the views whose inputs changed: the title text and the
 * reminder visibility follow the config, while the click relays are attached only on a full
 * invalidate. Each button's relay carries a source id (1 forgot, 2 cancel, 3 ok), which
 * _internalCallbackOnClick maps to a listener method, reading the listener at click time.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

public class DialogPinMobileBindingImpl extends DialogPinMobileBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 6, 7 and 8 are found by view id. The root at slot 0 and slots 1 to 5 are found by
        // binding tag, and the constructor then clears those tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_pin_dialog, 6);
        sViewsWithIds.put(R.id.description_pin_mobile, 7);
        sViewsWithIds.put(R.id.pin_view, 8);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;

    public DialogPinMobileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots cover indices 0 through 8, the ones the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogPinMobileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (com.lormefen.agiletv.presentation.components.PinView) bindings[8]
            );
        this.btnCancelPin.setTag(null);
        this.btnForgotPin.setTag(null);
        this.btnOkPin.setTag(null);
        this.descriptionPinDefault.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.pinTitleMobile.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 2);
        mCallback15 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 3);
        mCallback13 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone stands for a full rebind. Every mask in executeBindings (0x4 or
                // 0x6) includes it, so all views are refreshed.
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
        // Unknown ids return false, so the caller can tell the variable was not handled here.
        if (59 == variableId) {
            setOnPressedListener((com.lormefen.agiletv.presentation.common.ConfirmationDialogListener) variable);
        }
        else if (19 == variableId) {
            setDialogConfig((com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnPressedListener(@Nullable com.lormefen.agiletv.presentation.common.ConfirmationDialogListener OnPressedListener) {
        this.mOnPressedListener = OnPressedListener;
        synchronized(this) {
            // No branch of executeBindings tests bit 0x1, so this rebind updates nothing. Clicks
            // still pick up the new listener because the callback reads the field each time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    @Override
    public void setDialogConfig(@Nullable com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig DialogConfig) {
        this.mDialogConfig = DialogConfig;
        synchronized(this) {
            // Bit 0x2 falls within mask 0x6, so the next executeBindings recomputes the title and
            // the reminder visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and resetting inside the lock means bits set by another thread during binding
        // survive for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            boolean dialogConfigTitleNull = false;
            com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig dialogConfig = mDialogConfig;
            boolean dialogConfigShowPinReminder = false;
            java.lang.String dialogConfigGetTitle = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // With a null config, the reminder flag stays false and the title stays null, and
                // that null title selects the default title string below.
                if (dialogConfig != null) {
                    // read dialogConfig.showPinReminder
                    dialogConfigShowPinReminder = dialogConfig.getShowPinReminder();
                    // read dialogConfig.title
                    dialogConfigGetTitle = dialogConfig.getTitle();
                }


                if (dialogConfigGetTitle == null) {
                    dialogConfigTitleNull = true;
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(dialogConfigTitleNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }
        java.lang.String dialogConfigTitleInt01PinTitleMobileAndroidStringDialog_pin_title = null;
        // Example: a config whose title is null yields the dialog_pin_title resource, while a
        // title of "Enter PIN" is used as is.
        if ((dirtyFlags & 0x6L) != 0) {

                // read dialogConfig.title == null ? @string/dialog_pin_title : dialogConfig.title
                dialogConfigTitleInt01PinTitleMobileAndroidStringDialog_pin_title = ((dialogConfigTitleNull) ? (pinTitleMobile.getResources().getString(R.string.dialog_pin_title)) : (dialogConfigGetTitle));
        }
        // Relays are attached only on a full invalidate; changing the listener later needs no
        // reattachment, because each relay calls back into this binding.
        if ((dirtyFlags & 0x4L) != 0) {

            this.btnCancelPin.setOnClickListener(mCallback14);
            this.btnForgotPin.setOnClickListener(mCallback13);
            this.btnOkPin.setOnClickListener(mCallback15);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Example: setDialogConfig with showPinReminder true and a null title sets bit 0x2.
            // This branch then passes true for the default description and the resource string for
            // the title.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.descriptionPinDefault, dialogConfigShowPinReminder);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pinTitleMobile, dialogConfigTitleInt01PinTitleMobileAndroidStringDialog_pin_title);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onPressedListener
        com.lormefen.agiletv.presentation.common.ConfirmationDialogListener onPressedListener = mOnPressedListener;
        // onPressedListener != null
        boolean onPressedListenerJavaLangObjectNull = false;



        // Each case repeats the null check, so a click before any listener is set does nothing.
        switch(sourceId) {
            case 2: {
                onPressedListenerJavaLangObjectNull = (onPressedListener) != (null);
                if (onPressedListenerJavaLangObjectNull) {


                    onPressedListener.onNegativePressed();
                }
                break;
            }
            case 3: {
                onPressedListenerJavaLangObjectNull = (onPressedListener) != (null);
                if (onPressedListenerJavaLangObjectNull) {


                    onPressedListener.onPositivePressed();
                }
                break;
            }
            case 1: {
                onPressedListenerJavaLangObjectNull = (onPressedListener) != (null);
                if (onPressedListenerJavaLangObjectNull) {


                    onPressedListener.onForgotPinPressed();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onPressedListener
        flag 1 (0x2L): dialogConfig
        flag 2 (0x4L): null
        flag 3 (0x8L): dialogConfig.title == null ? @string/dialog_pin_title : dialogConfig.title
        flag 4 (0x10L): dialogConfig.title == null ? @string/dialog_pin_title : dialogConfig.title
    flag mapping end*/
}
