/*
 * Connects a PlayerOnBoardingDialogViewModel to the dialog's animation view, description text and
 * button. Setting the view model, or a change in either of its two LiveData values, sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits, registers
 * on the current LiveData and writes only the views whose bits call for it. The button callback
 * reads mViewModel at click time, so swapping view models needs no rewiring.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

/**
 * Binds the player onboarding dialog: the animation and the description of the current step come from the view model, and the button moves to the next step.
 */
public class DialogPlayerOnboardingBindingImpl extends DialogPlayerOnboardingBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * description_layout has no binding expression, so it is located by its id and stored at slot
     * 4 of the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.description_layout, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DialogPlayerOnboardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 5 slots: 0 is the root, 1 the Lottie view, 2 the description TextView, 3
        // the MaterialButton and 4 the LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogPlayerOnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 observed fields: local field 0 is the animation LiveData and 1 is the
        // description LiveData, matching executeBindings and onFieldChange.
        super(bindingComponent, root, 2
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.animationView.setTag(null);
        this.textDescriptionOnboardingPlayer.setTag(null);
        this.onboardingButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x8, so the first pass writes both values and attaches the button listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x8 falls inside both masks 0xd and 0xe
                // and is the listener check, so it alone forces a full pass.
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
        // Only variable id 108 is known here. Any other id returns false, so the caller can tell
        // the value was not taken.
        if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerOnBoardingDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerOnBoardingDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls in both value masks, so a new view model refreshes the animation and
            // description but does not re-attach the click listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAnimation((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelDescription((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAnimation(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelAnimation, int fieldId) {
        // Only fieldId 0, a change of the LiveData value, marks the bit. Other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescription(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives mid-pass sets fresh
            // bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerOnBoardingDialogViewModel viewModel = mViewModel;

        androidx.lifecycle.LiveData<java.lang.Integer> viewModelAnimation = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelDescription = null;
        java.lang.Integer animation = null;
        java.lang.Integer description = null;
        if (viewModel != null) {
            // read viewModel.animation and viewModel.description
            viewModelAnimation = viewModel.getAnimation();
            viewModelDescription = viewModel.getDescription();
        }
        // This runs every pass, so observers follow the current view model's LiveData and are
        // dropped when the view model is null.
        updateLiveDataRegistration(0, viewModelAnimation);
        updateLiveDataRegistration(1, viewModelDescription);
        if (viewModelAnimation != null) animation = viewModelAnimation.getValue();
        if (viewModelDescription != null) description = viewModelDescription.getValue();
        // 0xd is 0x1|0x4|0x8. For example, a description-only change (0x2) gives 0x2 & 0xd = 0, so
        // the animation is untouched. A null value skips the write and the view keeps its last
        // content.
        if ((dirtyFlags & 0xdL) != 0 && animation != null) {
            this.animationView.setAnimation(animation);
        }
        if ((dirtyFlags & 0xeL) != 0 && description != null) {
            this.textDescriptionOnboardingPlayer.setText(description);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.onboardingButton.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // With no view model, the click does nothing.
                com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerOnBoardingDialogViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.setNextStep();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModelAnimation
        flag 1 (0x2L): viewModelDescription
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
