/*
 * Binds the onboarding screen layout to an OnboardingViewModel and an OnBoardingListener. Four
 * LiveData values from the view model feed an animation view, a title, a description and the
 * visibility of two buttons, and the two buttons pass their clicks to the listener. The setters
 * and the LiveData change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views
 * whose bits are set. Clicks go through two callback objects that call _internalCallbackOnClick
 * with an id, and that method reads the current listener when the click happens.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentOnboardingBindingImpl extends FragmentOnboardingBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null because this layout has no included layouts and no views that are
     * looked up by id alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback47;
    /**
     * mCallback47 has source id 1 and is attached to tipsSubmit. mCallback48 has source id 2 and
     * is attached to tipsSkipInput. Both are created once in the constructor and reused on every
     * rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback48;

    /**
     * mapBindings fills a six-slot array, the root plus five bound views, and the private
     * constructor unpacks it.
     */
    public FragmentOnboardingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order is 0 root layout, 1 animation view, 2 title text, 3 description text, 4 submit
     * button and 5 skip button. The 4 passed to super is the number of observed LiveData fields,
     * which onFieldChange handles as ids 0 to 3.
     */
    private FragmentOnboardingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Once each view is held in a field, its tag is reset to null.
        this.mboundView0.setTag(null);
        this.tipsAnimationImage.setTag(null);
        this.tipsDescriptionText.setTag(null);
        this.tipsSkipInput.setTag(null);
        this.tipsSubmit.setTag(null);
        this.tipsTitleText.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback47 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // Both callbacks must exist before the first executeBindings, which attaches them when bit
        // 0x40 is set.
        mCallback48 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 2);
        // The field initializer has already set mDirtyFlags to all ones. invalidateAll narrows it
        // to 0x40, so the first pass reads every expression and also attaches the click callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is part of every mask tested in executeBindings, so this one bit forces
                // a full rebind.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the variable id. 67 goes to the listener setter and 108 goes to the view model
     * setter. Any other id returns false, which tells the caller this layout has no such variable.
     * A value of the wrong type fails at the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (67 == variableId) {
            setOnboardingListener((com.lormefen.agiletv.presentation.common.OnBoardingListener) variable);
        }
        else if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.onboarding.viewmodel.OnboardingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnboardingListener(@Nullable com.lormefen.agiletv.presentation.common.OnBoardingListener OnboardingListener) {
        this.mOnboardingListener = OnboardingListener;
        synchronized(this) {
            // Bit 0x10 is not part of any mask in executeBindings. The listener is read only when
            // a button is clicked, so changing it needs no view update.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.onboarding.viewmodel.OnboardingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is part of all four field masks. A new view model therefore makes
            // executeBindings fetch each LiveData again and move the observer registrations to the
            // new instances.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is the animation, 1 is
        // button visibility, 2 is the title and 3 is the description. Returning true tells the
        // base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAnimationName((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelButtonVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelDescription((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAnimationName(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelAnimationName, int fieldId) {
        // fieldId 0 signals that the observed value itself changed. Any other id is ignored and
        // returns false, and the same pattern holds for the three handlers below.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelButtonVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescription(androidx.lifecycle.LiveData<java.lang.String> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step. A change that arrives during this
            // pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.getAnimationName()
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelAnimationName = null;
        // viewModel.getButtonVisible()
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelButtonVisible = null;
        // viewModel
        com.lormefen.agiletv.presentation.ui.onboarding.viewmodel.OnboardingViewModel viewModel = mViewModel;
        // viewModel.getTitle()
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        // viewModel.getDescription()
        androidx.lifecycle.LiveData<java.lang.String> viewModelDescription = null;
        // viewModel.getButtonVisible().getValue()
        java.lang.Boolean viewModelButtonVisibleGetValue = null;
        // viewModel.getAnimationName().getValue()
        java.lang.Integer viewModelAnimationNameGetValue = null;
        // These defaults are what the views receive when the view model, a LiveData or its value
        // is null, because safeUnbox turns a null Integer into 0 and a null Boolean into false.
        int androidxDatabindingViewDataBindingSafeUnboxViewModelAnimationNameGet = 0;
        // viewModel.getTitle().getValue()
        java.lang.String viewModelTitleGetValue = null;
        // viewModel.getDescription().getValue()
        java.lang.String viewModelDescriptionGetValue = null;
        boolean viewModelButtonVisibleGetValueBoolean1 = false;
        boolean viewModelButtonVisibleGetValueBoolean = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelButtonVisibleGet = false;

        // 0x6f covers bits 0 to 3, 0x20 and 0x40 but not 0x10, so a change to the listener alone
        // reads nothing.
        if ((dirtyFlags & 0x6fL) != 0) {


            // Example: if only the animation LiveData fires, the flags are 0x1. 0x1 & 0x61 is
            // nonzero while 0x1 & 0x62, 0x64 and 0x68 are all zero, so only the animation is
            // reread and reapplied.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getAnimationName()
                        viewModelAnimationName = viewModel.getAnimationName();
                    }
                    // Observes the current LiveData in slot 0 and replaces any registration left
                    // from an earlier view model.
                    updateLiveDataRegistration(0, viewModelAnimationName);


                    if (viewModelAnimationName != null) {
                        // read viewModel.getAnimationName().getValue()
                        viewModelAnimationNameGetValue = viewModelAnimationName.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getAnimationName().getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelAnimationNameGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAnimationNameGetValue);
            }
            // A null Boolean unboxes to false. In that case the submit button gets false and the
            // skip button gets true.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getButtonVisible()
                        viewModelButtonVisible = viewModel.getButtonVisible();
                    }
                    updateLiveDataRegistration(1, viewModelButtonVisible);


                    if (viewModelButtonVisible != null) {
                        // read viewModel.getButtonVisible().getValue()
                        viewModelButtonVisibleGetValue = viewModelButtonVisible.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getButtonVisible().getValue())
                    viewModelButtonVisibleGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelButtonVisibleGetValue);
                    // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getButtonVisible().getValue())
                    viewModelButtonVisibleGetValueBoolean1 = !viewModelButtonVisibleGetValueBoolean;

                // Boxing and then unboxing the negated value leaves it unchanged, so the skip
                // button always gets the opposite of the submit button.
                androidxDatabindingViewDataBindingSafeUnboxViewModelButtonVisibleGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelButtonVisibleGetValueBoolean1);
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getTitle()
                        viewModelTitle = viewModel.getTitle();
                    }
                    updateLiveDataRegistration(2, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.getTitle().getValue()
                        viewModelTitleGetValue = viewModelTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getDescription()
                        viewModelDescription = viewModel.getDescription();
                    }
                    updateLiveDataRegistration(3, viewModelDescription);


                    if (viewModelDescription != null) {
                        // read viewModel.getDescription().getValue()
                        viewModelDescriptionGetValue = viewModelDescription.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x61L) != 0) {

            // setAnimation receives 0 when the view model, the LiveData or its value is null.
            this.tipsAnimationImage.setAnimation(androidxDatabindingViewDataBindingSafeUnboxViewModelAnimationNameGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The text is set to null when there is no view model, no LiveData or no value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipsDescriptionText, viewModelDescriptionGetValue);
        }
        // The click callbacks are reattached only on a full invalidation, since they are final and
        // never change after construction.
        if ((dirtyFlags & 0x40L) != 0) {

            this.tipsSkipInput.setOnClickListener(mCallback48);
            this.tipsSubmit.setOnClickListener(mCallback47);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // The skip button gets the inverted flag and the submit button gets the plain flag, so
            // exactly one of the two receives true.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.tipsSkipInput, androidxDatabindingViewDataBindingSafeUnboxViewModelButtonVisibleGet);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.tipsSubmit, viewModelButtonVisibleGetValueBoolean);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipsTitleText, viewModelTitleGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onboardingListener != null
        boolean onboardingListenerJavaLangObjectNull = false;
        // onboardingListener
        com.lormefen.agiletv.presentation.common.OnBoardingListener onboardingListener = mOnboardingListener;



        // sourceId is the id given to each callback in the constructor: 1 for submit and 2 for
        // skip. The listener is read once per click, and a null listener makes the click do
        // nothing.
        switch(sourceId) {
            case 1: {
                // onboardingListener != null
                onboardingListenerJavaLangObjectNull = (onboardingListener) != (null);
                // onboardingListener != null
                if (onboardingListenerJavaLangObjectNull) {


                    onboardingListener.onCompletedPressed();
                }
                break;
            }
            case 2: {
                // onboardingListener != null
                onboardingListenerJavaLangObjectNull = (onboardingListener) != (null);
                // onboardingListener != null
                if (onboardingListenerJavaLangObjectNull) {


                    onboardingListener.onSkipPressed();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.animationName
        flag 1 (0x2L): viewModel.buttonVisible
        flag 2 (0x4L): viewModel.title
        flag 3 (0x8L): viewModel.description
        flag 4 (0x10L): onboardingListener
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
