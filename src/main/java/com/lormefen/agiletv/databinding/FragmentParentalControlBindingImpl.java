/*
 * Binds the parental control layout to a ProfileParentControlViewModel and an
 * OnProfileParentControlSelectedListener. Two LiveData values from the view model drive the
 * toolbar title and which of six radio buttons is checked. Each button's click reports a fixed
 * ParentalRating to the listener. The setters and the LiveData callbacks set bits in mDirtyFlags
 * and request a rebind. executeBindings takes and clears those bits under the lock, rereads only
 * the affected values and updates the matching views. The listener is read only when a click
 * happens.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentParentalControlBindingImpl extends FragmentParentalControlBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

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
    /**
     * mboundView2 is the radio button that is checked for, and reports, ParentalRating.TP. It is
     * held here because the base class exposes only the other five buttons.
     */
    @NonNull
    private final com.google.android.material.radiobutton.MaterialRadioButton mboundView2;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback39;
    /**
     * Source ids pair with buttons as follows: 1 (mCallback37) with mboundView2, 2 (mCallback38)
     * with btn7, 3 (mCallback39) with btn12, 4 (mCallback40) with btn16, 5 (mCallback41) with
     * btn18 and 6 (mCallback42) with btnX. Each callback is created once and reused.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback37;
    @Nullable
    private final android.view.View.OnClickListener mCallback42;
    @Nullable
    private final android.view.View.OnClickListener mCallback40;
    @Nullable
    private final android.view.View.OnClickListener mCallback38;
    @Nullable
    private final android.view.View.OnClickListener mCallback41;

    /**
     * mapBindings fills eight slots, the root plus seven bound views.
     */
    public FragmentParentalControlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentParentalControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 0 root, 1 toolbar, 2 TP button, 3 btn7, 4 btn12, 5 btn16, 6 btn18 and 7
        // btnX. The 2 passed to super counts the observed LiveData fields: the toolbar title in
        // slot 0 and the parental level in slot 1.
        super(bindingComponent, root, 2
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[4]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[5]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[6]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[3]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Once each view is held in a field, its tag is reset to null.
        this.btn12.setTag(null);
        this.btn16.setTag(null);
        this.btn18.setTag(null);
        this.btn7.setTag(null);
        this.btnX.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.google.android.material.radiobutton.MaterialRadioButton) bindings[2];
        this.mboundView2.setTag(null);
        this.parentalControlToolbar.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback39 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 3);
        mCallback37 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        mCallback42 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 6);
        mCallback40 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 4);
        mCallback38 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 2);
        mCallback41 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 5);
        // Replaces the all-ones initial value with 0x10. Every mask in executeBindings includes
        // that bit, so the first pass sets the checked states and the title and attaches all six
        // click callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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

    /**
     * Id 63 selects the rating listener and 108 selects the view model. Any other id returns
     * false. A value of another type fails at the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (63 == variableId) {
            setOnRatingListener((com.lormefen.agiletv.presentation.common.OnProfileParentControlSelectedListener) variable);
        }
        else if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileParentControlViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnRatingListener(@Nullable com.lormefen.agiletv.presentation.common.OnProfileParentControlSelectedListener OnRatingListener) {
        this.mOnRatingListener = OnRatingListener;
        synchronized(this) {
            // Bit 0x4 is not part of any mask in executeBindings, because the listener is only
            // read when a button is clicked.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileParentControlViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of both the title mask 0x19 and the rating mask 0x1a. A new view
            // model therefore makes executeBindings fetch and re-register both LiveData values.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is the toolbar title
        // and 1 is the parental level. Returning true asks the base class for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelToolbarTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelParentalLevel((androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ParentalRating>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelToolbarTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelToolbarTitle, int fieldId) {
        // fieldId 0 signals that the observed value itself changed. Any other id is ignored, and
        // the parental level handler below follows the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelParentalLevel(androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ParentalRating> ViewModelParentalLevel, int fieldId) {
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
            // Copies and clears the flags in one locked step. A change that arrives during this
            // pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.getParentalLevel()
        androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ParentalRating> viewModelParentalLevel = null;
        // viewModel.getToolbarTitle()
        androidx.lifecycle.LiveData<java.lang.String> viewModelToolbarTitle = null;
        // viewModel
        com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileParentControlViewModel viewModel = mViewModel;
        // viewModel.getParentalLevel().getValue()
        com.lormefen.agiletv.domain.model.ParentalRating viewModelParentalLevelGetValue = null;
        // viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.PLUS_TWELVE
        boolean viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_TWELVE = false;
        // viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.PLUS_EIGHTEEN
        boolean viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_EIGHTEEN = false;
        // viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.TP
        boolean viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingTP = false;
        // viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.X
        boolean viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingX = false;
        // viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.PLUS_SIXTEEN
        boolean viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_SIXTEEN = false;
        // viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.PLUS_SEVEN
        boolean viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_SEVEN = false;
        // viewModel.getToolbarTitle().getValue()
        java.lang.String viewModelToolbarTitleGetValue = null;
        // viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.SC
        boolean viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingSC = false;
        // viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.PLUS_EIGHTEEN
        boolean viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_EIGHTEEN10 = false;

        // All comparison results start as false, so a null view model, LiveData or value leaves
        // all six buttons unchecked. The mask 0x1b is 0x10, 0x8, 0x2 and 0x1 combined, meaning a
        // full invalidation, a new view model or either LiveData.
        if ((dirtyFlags & 0x1bL) != 0) {


            // The mask 0x1a means a full invalidation, a new view model or a parental level
            // change. Example: if only the level LiveData fires, the flags are 0x2. 0x2 & 0x1a is
            // nonzero and 0x2 & 0x19 is zero, so the checked states are recomputed and the title
            // is not reread.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getParentalLevel()
                    viewModelParentalLevel = viewModel.getParentalLevel();
                }
                // Observes the current level LiveData in slot 1 and replaces any registration left
                // from an earlier view model.
                updateLiveDataRegistration(1, viewModelParentalLevel);


                if (viewModelParentalLevel != null) {
                    // read viewModel.getParentalLevel().getValue()
                    viewModelParentalLevelGetValue = viewModelParentalLevel.getValue();
                }


                // Each check compares by reference against an enum constant. Skipping them when
                // the value is null keeps every check false.
                if (viewModelParentalLevelGetValue != null) {
                    // read viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.PLUS_TWELVE
                    viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_TWELVE = (viewModelParentalLevelGetValue) == (com.lormefen.agiletv.domain.model.ParentalRating.PLUS_TWELVE);
                    // read viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.PLUS_EIGHTEEN
                    viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_EIGHTEEN = (viewModelParentalLevelGetValue) == (com.lormefen.agiletv.domain.model.ParentalRating.PLUS_EIGHTEEN);
                    // read viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.TP
                    viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingTP = (viewModelParentalLevelGetValue) == (com.lormefen.agiletv.domain.model.ParentalRating.TP);
                    // read viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.X
                    viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingX = (viewModelParentalLevelGetValue) == (com.lormefen.agiletv.domain.model.ParentalRating.X);
                    // read viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.PLUS_SIXTEEN
                    viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_SIXTEEN = (viewModelParentalLevelGetValue) == (com.lormefen.agiletv.domain.model.ParentalRating.PLUS_SIXTEEN);
                    // read viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.PLUS_SEVEN
                    viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_SEVEN = (viewModelParentalLevelGetValue) == (com.lormefen.agiletv.domain.model.ParentalRating.PLUS_SEVEN);
                }
                // the SC comparison is only needed when the rating is not PLUS_EIGHTEEN
                if (viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_EIGHTEEN) {
                        // Bits 0x40 and 0x20 are set only in the local copy, never in mDirtyFlags,
                        // and they decide whether the SC check below runs. A null value takes the
                        // 0x20 path and its SC check comes out false.
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // The mask 0x19 means a full invalidation, a new view model or a toolbar title change.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getToolbarTitle()
                        viewModelToolbarTitle = viewModel.getToolbarTitle();
                    }
                    // Observes the current title LiveData in slot 0.
                    updateLiveDataRegistration(0, viewModelToolbarTitle);


                    if (viewModelToolbarTitle != null) {
                        // read viewModel.getToolbarTitle().getValue()
                        viewModelToolbarTitleGetValue = viewModelToolbarTitle.getValue();
                    }
            }
            // The PLUS_EIGHTEEN check is kept in a second variable because the first one is
            // overwritten below with the combined PLUS_EIGHTEEN-or-SC result.
            if ((dirtyFlags & 0x1aL) != 0) {

                    // read viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.PLUS_EIGHTEEN
                    viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_EIGHTEEN10 = (viewModelParentalLevelGetValue) == (com.lormefen.agiletv.domain.model.ParentalRating.PLUS_EIGHTEEN);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {

            // read viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.SC
            viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingSC = (viewModelParentalLevelGetValue) == (com.lormefen.agiletv.domain.model.ParentalRating.SC);
        }
        // btn18 is checked when the rating is PLUS_EIGHTEEN or SC. Example: for SC, the second
        // PLUS_EIGHTEEN check is false and bit 0x20 was set, so the SC check is true. btn18
        // becomes checked and the other five buttons are unchecked.
        if ((dirtyFlags & 0x1aL) != 0) {

            // read viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.PLUS_EIGHTEEN ? true : viewModel.getParentalLevel().getValue() == com.lormefen.agiletv.domain.model.ParentalRating.SC
            viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_EIGHTEEN = viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_EIGHTEEN10 ? true : viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingSC;

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.btn12, viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_TWELVE);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.btn16, viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_SIXTEEN);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.btn18, viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_EIGHTEEN);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.btn7, viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingPLUS_SEVEN);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.btnX, viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingX);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView2, viewModelParentalLevelGetValueCompLormeFenAgileTvDomainModelParentalRatingTP);
        }
        // The click callbacks are attached only on a full invalidation, since they are final and
        // never change after construction.
        if ((dirtyFlags & 0x10L) != 0) {

            this.btn12.setOnClickListener(mCallback39);
            this.btn16.setOnClickListener(mCallback40);
            // btn18 is also checked for SC, but its callback, id 5, always reports PLUS_EIGHTEEN.
            this.btn18.setOnClickListener(mCallback41);
            this.btn7.setOnClickListener(mCallback38);
            this.btnX.setOnClickListener(mCallback42);
            this.mboundView2.setOnClickListener(mCallback37);
        }
        // The title is set to null when there is no view model, no LiveData or no value.
        if ((dirtyFlags & 0x19L) != 0) {

            this.parentalControlToolbar.setTitle(viewModelToolbarTitleGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onRatingListener != null
        boolean onRatingListenerJavaLangObjectNull = false;
        // onRatingListener
        com.lormefen.agiletv.presentation.common.OnProfileParentControlSelectedListener onRatingListener = mOnRatingListener;



        // sourceId comes from the pairing set up in the constructor. Each case uses the listener
        // copied above and does nothing if it is null. An id outside 1 to 6 matches no case and is
        // ignored.
        switch(sourceId) {
            case 3: {
                // onRatingListener != null
                onRatingListenerJavaLangObjectNull = (onRatingListener) != (null);
                // onRatingListener != null
                if (onRatingListenerJavaLangObjectNull) {


                    onRatingListener.onParentControlSelected(com.lormefen.agiletv.domain.model.ParentalRating.PLUS_TWELVE);
                }
                break;
            }
            case 1: {
                // onRatingListener != null
                onRatingListenerJavaLangObjectNull = (onRatingListener) != (null);
                // onRatingListener != null
                if (onRatingListenerJavaLangObjectNull) {


                    onRatingListener.onParentControlSelected(com.lormefen.agiletv.domain.model.ParentalRating.TP);
                }
                break;
            }
            case 6: {
                // onRatingListener != null
                onRatingListenerJavaLangObjectNull = (onRatingListener) != (null);
                // onRatingListener != null
                if (onRatingListenerJavaLangObjectNull) {


                    onRatingListener.onParentControlSelected(com.lormefen.agiletv.domain.model.ParentalRating.X);
                }
                break;
            }
            case 4: {
                // onRatingListener != null
                onRatingListenerJavaLangObjectNull = (onRatingListener) != (null);
                // onRatingListener != null
                if (onRatingListenerJavaLangObjectNull) {


                    onRatingListener.onParentControlSelected(com.lormefen.agiletv.domain.model.ParentalRating.PLUS_SIXTEEN);
                }
                break;
            }
            case 2: {
                // onRatingListener != null
                onRatingListenerJavaLangObjectNull = (onRatingListener) != (null);
                // onRatingListener != null
                if (onRatingListenerJavaLangObjectNull) {


                    onRatingListener.onParentControlSelected(com.lormefen.agiletv.domain.model.ParentalRating.PLUS_SEVEN);
                }
                break;
            }
            case 5: {
                // onRatingListener != null
                onRatingListenerJavaLangObjectNull = (onRatingListener) != (null);
                // onRatingListener != null
                if (onRatingListenerJavaLangObjectNull) {


                    onRatingListener.onParentControlSelected(com.lormefen.agiletv.domain.model.ParentalRating.PLUS_EIGHTEEN);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.toolbarTitle
        flag 1 (0x2L): viewModel.parentalLevel
        flag 2 (0x4L): onRatingListener
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.parentalLevel.getValue() == com.lormefen.agiletv.domain.model.ParentalRating.PLUS_EIGHTEEN ? true : viewModel.parentalLevel.getValue() == com.lormefen.agiletv.domain.model.ParentalRating.SC
        flag 6 (0x40L): viewModel.parentalLevel.getValue() == com.lormefen.agiletv.domain.model.ParentalRating.PLUS_EIGHTEEN ? true : viewModel.parentalLevel.getValue() == com.lormefen.agiletv.domain.model.ParentalRating.SC
    flag mapping end*/
}
