/*
 * Binds the home-settings layout. It fills the version text and the included profiles header from
 * the view model, wires the edit-profile button to the view model, and passes the
 * profile-selection listener into the header. The header is a nested binding whose invalidation,
 * pending state, lifecycle owner and execution are all driven from here. Setters and LiveData
 * changes set bits in mDirtyFlags and request a rebind. executeBindings takes and clears the bits,
 * re-reads only the values whose masks match, pushes them out, and finally runs the header's own
 * pending bindings.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

public class FragmentHomeSettingsBindingImpl extends FragmentHomeSettingsBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The profiles layout is included inside slot 1 (clMainHome), and its binding lands in
        // slot 4 of the 7-entry bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"layout_profiles"},
            new int[] {4},
            new int[] {R.layout.layout_profiles});
        // Toolbar and list are located by id into slots 5 and 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.home_settings_toolbar, 5);
        sViewsWithIds.put(R.id.rvHomeList, 6);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Click handler for btnEditProfile with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback103;

    public FragmentHomeSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentHomeSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed slots, matching the cases of onFieldChange: 0 for profileAdmin, 1 for
        // profileOther and 2 for the header binding.
        super(bindingComponent, root, 3
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.lormefen.agiletv.databinding.LayoutProfilesBinding) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.btnEditProfile.setTag(null);
        // Makes this binding the container of the included header binding.
        setContainedBinding(this.clHomeHeader);
        this.clMainHome.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.textVersionApp.setTag(null);
        setRootTag(root);
        // listeners
        mCallback103 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 alone matches every mask in executeBindings, so a full rebind resets
                // every view.
                mDirtyFlags = 0x20L;
        }
        // The header keeps its own dirty bits, so it is invalidated separately; executeBindingsOn
        // at the end of executeBindings applies them.
        clHomeHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, since this binding is the one that
        // runs it.
        if (clHomeHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Id 61 sets the listener and 108 the view model; any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (61 == variableId) {
            setOnProfileSelectedListener((com.lormefen.agiletv.presentation.common.OnProfileSelectedListener) variable);
        }
        else if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.profile.viewmodel.HomeSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnProfileSelectedListener(@Nullable com.lormefen.agiletv.presentation.common.OnProfileSelectedListener onProfileSelectedListener) {
        this.mOnProfileSelectedListener = onProfileSelectedListener;
        synchronized(this) {
            // Bit 0x8 is only in mask 0x28, so the next pass re-sends the listener to the header
            // and touches nothing else.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.profile.viewmodel.HomeSettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 lies in masks 0x30, 0x31 and 0x32, so a new view model causes version and
            // both profiles to be re-read and both observers to be re-registered.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observed slot. A slot 2 change sets bit 0x4, which no mask in
        // executeBindings tests, so it only leads to a pass that ends in
        // executeBindingsOn(clHomeHeader).
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProfileAdmin((androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO>) object, fieldId);
            case 1 :
                return onChangeViewModelProfileOther((androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO>) object, fieldId);
            case 2 :
                return onChangeClHomeHeader((com.lormefen.agiletv.databinding.LayoutProfilesBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks bit 0x1 and returns true to request a rebind; other ids are ignored. The
     * two handlers below follow the same rule with 0x2 and 0x4.
     */
    private boolean onChangeViewModelProfileAdmin(androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO> ViewModelProfileAdmin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProfileOther(androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO> ViewModelProfileOther, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClHomeHeader(com.lormefen.agiletv.databinding.LayoutProfilesBinding ClHomeHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and zeroed in one locked step, so a change during this pass is kept for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelVersion = null;
        com.lormefen.agiletv.presentation.common.OnProfileSelectedListener onProfileSelectedListener = mOnProfileSelectedListener;
        com.lormefen.agiletv.presentation.ui.profile.viewmodel.HomeSettingsViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO> viewModelProfileAdmin = null;
        com.lormefen.agiletv.domain.model.ProfileBO viewModelProfileAdminGetValue = null;
        androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO> viewModelProfileOther = null;
        com.lormefen.agiletv.domain.model.ProfileBO viewModelProfileOtherGetValue = null;

        // Mask 0x33 groups all value reads. Example: a profileAdmin update sets only 0x1, so 0x31
        // matches and admin is re-read, while 0x30 and 0x32 fail and the version and profileOther
        // reads are skipped.
        if ((dirtyFlags & 0x33L) != 0) {


            if ((dirtyFlags & 0x30L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.version
                        viewModelVersion = viewModel.getVersion();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.profileAdmin
                        viewModelProfileAdmin = viewModel.getProfileAdmin();
                    }
                    // Called even with null, so slot 0 observes the current LiveData or nothing.
                    updateLiveDataRegistration(0, viewModelProfileAdmin);


                    if (viewModelProfileAdmin != null) {
                        // read viewModel.profileAdmin.getValue()
                        viewModelProfileAdminGetValue = viewModelProfileAdmin.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.profileOther
                        viewModelProfileOther = viewModel.getProfileOther();
                    }
                    // Same for slot 1: the observer follows whatever profileOther LiveData the
                    // current view model returns.
                    updateLiveDataRegistration(1, viewModelProfileOther);


                    if (viewModelProfileOther != null) {
                        // read viewModel.profileOther.getValue()
                        viewModelProfileOtherGetValue = viewModelProfileOther.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Values that never change are set only on a full rebind: the click handler and the
            // header's opacity flag.
            this.btnEditProfile.setOnClickListener(mCallback103);
            this.clHomeHeader.setApplyOpacity(true);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.clHomeHeader.setAdminProfile(viewModelProfileAdminGetValue);
        }
        // Mask 0x28 is the listener bit or full rebind; a view model change alone does not re-send
        // the listener.
        if ((dirtyFlags & 0x28L) != 0) {

            this.clHomeHeader.setOnProfileSelectedListener(onProfileSelectedListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.clHomeHeader.setOtherProfile(viewModelProfileOtherGetValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Shows viewModel.getVersion(), which is null when there is no view model.
            this.textVersionApp.setText(viewModelVersion);
        }
        // Runs the header's pending bindings after its variables were set above, so they take
        // effect in this same pass.
        executeBindingsOn(clHomeHeader);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.lormefen.agiletv.presentation.ui.profile.viewmodel.HomeSettingsViewModel viewModel = mViewModel;



        // The view model is read once into a local; a click with no view model does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.editProfileConfiguration();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.profileAdmin
        0x2L: viewModel.profileOther
        0x4L: clHomeHeader
        0x8L: onProfileSelectedListener
        0x10L: viewModel
        0x20L: full rebind
    flag mapping end*/
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner on so the header's LiveData observers follow the same lifecycle as this
        // binding's.
        super.setLifecycleOwner(lifecycleOwner);
        clHomeHeader.setLifecycleOwner(lifecycleOwner);
    }
}
