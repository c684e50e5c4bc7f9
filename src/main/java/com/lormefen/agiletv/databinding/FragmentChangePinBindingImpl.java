/*
 * Binds a ProfileChangePinViewModel and a ChangePinListener to the change-PIN layout. Setters and
 * observed LiveData changes set bits in mDirtyFlags, and executeBindings later takes and clears
 * those bits and updates only the views whose bits are set. The title text follows the view
 * model's titleChangePin LiveData, and the visibility of the forgot button and the description
 * follows its isTextVisible LiveData. A click on the forgot button goes through mCallback19 to the
 * listener. Every access to mDirtyFlags happens under the instance lock, so setters may run on any
 * thread while a pass copies and resets the flags together.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

public class FragmentChangePinBindingImpl extends FragmentChangePinBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The toolbar and the pin view have no expressions, so mapBindings finds them by id and
        // puts them in slots 4 and 5; slots 0 to 3 hold the root, title, description and button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.pin_view, 5);
    }
    /**
     * Used here only to clear its tag.
     */
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * The single click callback, with source id 1; it is attached to btnPinForgot on passes that
     * include bit 0x10.
     */
    private final android.view.View.OnClickListener mCallback19;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentChangePinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The six slots hold the root, title, description, button, toolbar and pin view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentChangePinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of LiveData slots passed to updateLiveDataRegistration: index 0 for the
        // title and 1 for the visibility flag.
        super(bindingComponent, root, 2
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.lormefen.agiletv.presentation.components.PinView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        // These tags only served mapBindings to locate the views, so they are removed once the
        // references are held.
        this.btnPinForgot.setTag(null);
        this.descriptionChangePin.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleChangePin.setTag(null);
        // Lets the binding be found again from its root view.
        setRootTag(root);
        // listeners
        mCallback19 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first pass sets the click listener, the text and the
        // visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 on its own still selects every branch in executeBindings, because each mask
                // (0x1b, 0x19, 0x1a, 0x10) includes it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the listener bit 0x4, which no view update
            // depends on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 51 selects the listener and 108 the view model; any other id stores nothing and returns
        // false.
        if (51 == variableId) {
            setOnButtonPressedListener((com.lormefen.agiletv.presentation.common.ChangePinListener) variable);
        }
        else if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileChangePinViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnButtonPressedListener(com.lormefen.agiletv.presentation.common.ChangePinListener OnButtonPressedListener) {
        this.mOnButtonPressedListener = OnButtonPressedListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Bit 0x4 is in no mask of executeBindings, so the rebind changes no view; the new
        // listener takes effect because clicks read the field directly.
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public void setViewModel(com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileChangePinViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 falls within both 0x19 and 0x1a (0x8 & 0x19 = 0x8), so a new view model
            // makes the pass re-read and re-register both LiveData fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, with 0 for the title and 1
        // for the visibility flag; a true result requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitleChangePin((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsTextVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitleChangePin(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitleChangePin, int fieldId) {
        // Only fieldId 0 counts as a change. It sets bit 0x1, which falls only within mask 0x19,
        // so only the title text is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsTextVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsTextVisible, int fieldId) {
        // Sets bit 0x2, which falls only within 0x1a, so only the two visibility calls run.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change that arrives during this pass sets
            // fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleChangePinGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsTextVisible = null;
        com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileChangePinViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsTextVisibleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitleChangePin = null;

        // 0x1b covers the title, visibility, view model and initial bits, but not the listener bit
        // 0x4.
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.titleChangePin
                        viewModelTitleChangePin = viewModel.getTitleChangePin();
                    }
                    // Runs even when the view model is null, so a LiveData observed before is
                    // dropped from slot 0 and stops triggering updates.
                    updateLiveDataRegistration(0, viewModelTitleChangePin);


                    // With no view model, or with an unset LiveData, the title receives null text.
                    if (viewModelTitleChangePin != null) {
                        // read ViewModel.titleChangePin.getValue()
                        viewModelTitleChangePinGetValue = viewModelTitleChangePin.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.isTextVisible
                        viewModelIsTextVisible = viewModel.isTextVisible();
                    }
                    // Slot 1 gets the same treatment, so replacing the view model moves the
                    // observation to the new LiveData.
                    updateLiveDataRegistration(1, viewModelIsTextVisible);


                    if (viewModelIsTextVisible != null) {
                        // read ViewModel.isTextVisible.getValue()
                        viewModelIsTextVisibleGetValue = viewModelIsTextVisible.getValue();
                    }
            }
        }
        // Only invalidateAll sets 0x10, so the click listener is attached on the first pass and
        // after each full invalidation.
        if ((dirtyFlags & 0x10L) != 0) {

            this.btnPinForgot.setOnClickListener(mCallback19);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // safeUnbox turns a null Boolean, from a missing view model or an unset value, into
            // false; both views always get the same value.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.btnPinForgot, androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsTextVisibleGetValue));
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.descriptionChangePin, androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsTextVisibleGetValue));
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleChangePin, viewModelTitleChangePinGetValue);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lormefen.agiletv.presentation.common.ChangePinListener onButtonPressedListener = mOnButtonPressedListener;
        // onButtonPressedListener != null
        boolean onButtonPressedListenerJavaLangObjectNull = false;



        // sourceId is not checked because mCallback19 is the only callback; with no listener set,
        // a click does nothing.
        onButtonPressedListenerJavaLangObjectNull = (onButtonPressedListener) != (null);
        if (onButtonPressedListenerJavaLangObjectNull) {



            onButtonPressedListener.onForgotPinPressed();
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.titleChangePin
        flag 1 (0x2L): viewModel.isTextVisible
        flag 2 (0x4L): onButtonPressedListener
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
