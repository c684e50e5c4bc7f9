/*
 * Binds a ProfileCreateViewModel and a ProfileListener to the profile form: seven LiveData values
 * from the model drive the delete and save buttons, loading overlay, name field, avatar, remember
 * switch, toolbar title and the remember row and type list, while three click listeners route
 * through _internalCallbackOnClick to the listener or the model. Each source owns one bit of
 * mDirtyFlags; setters and LiveData callbacks only set bits and request a rebind, and
 * executeBindings consumes the bits, refreshing just the groups whose mask matches. The nested
 * loading binding is invalidated, checked, given the lifecycle owner and executed alongside.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.presentation.common.ProfileListener;
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileCreateViewModel;

public class FragmentProfileCreateBindingImpl extends FragmentProfileCreateBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table is sized to the twelve binding slots; entry 0, the root FrameLayout,
        // hosts the loading layout, whose binding lands in slot 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"layout_loading_balls"},
            new int[] {9},
            new int[] {R.layout.layout_loading_balls});
        // These two views have ids but no bound expressions; mapping them to slots 10 and 11 lets
        // the constructor pass them to the base class fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_config_create_profile, 10);
        sViewsWithIds.put(R.id.text_name_input_Layout, 11);
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    /**
     * Slot 2 button: its visibility follows isSaveVisible and its click is routed as source 1 to
     * onSavePressed.
     */
    private final com.google.android.material.button.MaterialButton mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback82;
    /**
     * Each listener carries the source id that _internalCallbackOnClick switches on: 2 for the
     * avatar image, 3 for the delete button, 1 for the save button.
     */
    private final android.view.View.OnClickListener mCallback83;
    private final android.view.View.OnClickListener mCallback81;

    public FragmentProfileCreateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Twelve slots: 0 to 8 are bound views, 9 the included layout, 10 and 11 the id-only
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentProfileCreateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight observer slots, 0 to 7, match the cases handled in onFieldChange.
        super(bindingComponent, root, 8
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.lormefen.agiletv.databinding.LayoutLoadingBallsBinding) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            );
        this.deleteAccount.setTag(null);
        this.etName.setTag(null);
        this.imageCreateProfile.setTag(null);
        // Makes this binding the container of the nested loading binding.
        setContainedBinding(this.loadingView);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.google.android.material.button.MaterialButton) bindings[2];
        this.mboundView2.setTag(null);
        this.profileRememberItem.setTag(null);
        this.profileToolbar.setTag(null);
        this.rememberSwitch.setTag(null);
        this.rvTypeProfile.setTag(null);
        setRootTag(root);
        // listeners
        mCallback82 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 2);
        // The listener objects are created once and reused; executeBindings attaches them only
        // when bit 0x400 is set, which the invalidateAll below provides.
        mCallback83 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 3);
        mCallback81 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x400 is part of every mask in executeBindings, so this single bit refreshes
                // every view and attaches the click listeners; the nested binding is invalidated
                // too.
                mDirtyFlags = 0x400L;
        }
        loadingView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included loading layout counts as pending for the whole screen.
        if (loadingView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 60 and 108 are the ones the two setters announce via notifyPropertyChanged; any
        // other id returns false.
        if (60 == variableId) {
            setOnProfileListener((com.lormefen.agiletv.presentation.common.ProfileListener) variable);
        }
        else if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileCreateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnProfileListener(ProfileListener OnProfileListener) {
        this.mOnProfileListener = OnProfileListener;
        synchronized(this) {
            // Bit 0x100 appears in no executeBindings mask, so no view changes; clicks read
            // mOnProfileListener when they happen, so a new listener takes effect at once.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Override
    public void setViewModel(ProfileCreateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x200 is in every group mask, so replacing the model rereads all seven LiveData
            // values and re-registers their observers.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same owner so its LiveData observers follow this screen's
        // lifecycle.
        loadingView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases follow the observer slots: 0 to 4, 6 and 7 are model LiveData and 5 is the nested
        // loading binding; each handler sets the bit with its own index.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsDeleteAccountVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelShowLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsSaveVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelProfile((androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO>) object, fieldId);
            case 4 :
                return onChangeViewModelIsUpdatingProfile((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeLoadingView((com.lormefen.agiletv.databinding.LayoutLoadingBallsBinding) object, fieldId);
            case 6 :
                return onChangeViewModelToolbarTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelHasRememberProfile((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsDeleteAccountVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsDeleteAccountVisible, int fieldId) {
        // Only fieldId 0 marks the value dirty and asks for a rebind; the handlers below repeat
        // this pattern with their own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSaveVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsSaveVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProfile(androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO> ViewModelProfile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsUpdatingProfile(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsUpdatingProfile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadingView(com.lormefen.agiletv.databinding.LayoutLoadingBallsBinding LoadingView, int fieldId) {
        // Bit 0x20 from the nested binding is tested by no view group; the nested layout is
        // handled by executeBindingsOn at the end of every pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToolbarTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelToolbarTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasRememberProfile(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelHasRememberProfile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step keeps changes that arrive mid-pass for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsDeleteAccountVisibleBoolean = false;
        boolean viewModelShowLoadingBoolean = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsDeleteAccountVisible = null;
        java.lang.Boolean viewModelIsDeleteAccountVisible1 = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowLoading = null;
        java.lang.Boolean viewModelShowLoading1 = null;
        boolean viewModelIsSaveVisibleBoolean = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsSaveVisible = null;
        java.lang.Boolean viewModelIsSaveVisible1 = null;
        java.lang.String viewModelProfileName = null;
        androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO> viewModelProfile = null;
        boolean viewModelIsUpdatingProfileBoolean = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsUpdatingProfile = null;
        java.lang.Boolean viewModelIsUpdatingProfile1 = null;
        java.lang.String viewModelToolbarTitleGetValue = null;
        boolean viewModelHasRememberProfileBoolean = false;
        com.lormefen.agiletv.domain.model.enums.ProfileIcon viewModelProfileIcon = null;
        com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileCreateViewModel viewModel = mViewModel;
        com.lormefen.agiletv.domain.model.ProfileBO viewModelProfileGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelHasRememberProfile = null;
        java.lang.Boolean viewModelHasRememberProfile1 = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelToolbarTitle = null;

        // 0x6df covers every bit except 0x20 and 0x100, so a listener or nested-layout change
        // alone skips all LiveData reads.
        if ((dirtyFlags & 0x6dfL) != 0) {


            // Each group mask joins one LiveData bit with the model bit 0x200 and the full-refresh
            // bit 0x400, so model replacement or invalidation runs every group.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isDeleteAccountVisible
                        viewModelIsDeleteAccountVisible = viewModel.isDeleteAccountVisible();
                    }
                    updateLiveDataRegistration(0, viewModelIsDeleteAccountVisible);


                    if (viewModelIsDeleteAccountVisible != null) {
                        // read viewModel.isDeleteAccountVisible.getValue()
                        viewModelIsDeleteAccountVisible1 = viewModelIsDeleteAccountVisible.getValue();
                    }

                    // A null model, LiveData or value unboxes to false, which the visibility
                    // adapter receives.
                    viewModelIsDeleteAccountVisibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsDeleteAccountVisible1);
            }
            // Example: showLoading changing sets 0x2; 0x2 & 0x602 is nonzero while every other
            // group mask misses it, so only the overlay is refreshed.
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showLoading
                        viewModelShowLoading = viewModel.getShowLoading();
                    }
                    updateLiveDataRegistration(1, viewModelShowLoading);


                    if (viewModelShowLoading != null) {
                        // read viewModel.showLoading.getValue()
                        viewModelShowLoading1 = viewModelShowLoading.getValue();
                    }

                    viewModelShowLoadingBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowLoading1);
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isSaveVisible
                        viewModelIsSaveVisible = viewModel.isSaveVisible();
                    }
                    updateLiveDataRegistration(2, viewModelIsSaveVisible);


                    if (viewModelIsSaveVisible != null) {
                        // read viewModel.isSaveVisible.getValue()
                        viewModelIsSaveVisible1 = viewModelIsSaveVisible.getValue();
                    }

                    viewModelIsSaveVisibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSaveVisible1);
            }
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.profile
                        viewModelProfile = viewModel.getProfile();
                    }
                    updateLiveDataRegistration(3, viewModelProfile);


                    if (viewModelProfile != null) {
                        // read viewModel.profile.getValue()
                        viewModelProfileGetValue = viewModelProfile.getValue();
                    }


                    // With no profile loaded, name and icon stay null and the field and avatar are
                    // reset with null.
                    if (viewModelProfileGetValue != null) {
                        // read viewModel.profile.getValue().name
                        viewModelProfileName = viewModelProfileGetValue.getName();
                        // read viewModel.profile.getValue().icon
                        viewModelProfileIcon = viewModelProfileGetValue.getIcon();
                    }
            }
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isUpdatingProfile
                        viewModelIsUpdatingProfile = viewModel.isUpdatingProfile();
                    }
                    updateLiveDataRegistration(4, viewModelIsUpdatingProfile);


                    if (viewModelIsUpdatingProfile != null) {
                        // read viewModel.isUpdatingProfile.getValue()
                        viewModelIsUpdatingProfile1 = viewModelIsUpdatingProfile.getValue();
                    }

                    viewModelIsUpdatingProfileBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsUpdatingProfile1);
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.toolbarTitle
                        viewModelToolbarTitle = viewModel.getToolbarTitle();
                    }
                    // Slot 6 is used because slot 5 belongs to the nested loading binding.
                    updateLiveDataRegistration(6, viewModelToolbarTitle);


                    if (viewModelToolbarTitle != null) {
                        // read viewModel.toolbarTitle.getValue()
                        viewModelToolbarTitleGetValue = viewModelToolbarTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasRememberProfile
                        viewModelHasRememberProfile = viewModel.getHasRememberProfile();
                    }
                    updateLiveDataRegistration(7, viewModelHasRememberProfile);


                    if (viewModelHasRememberProfile != null) {
                        // read viewModel.hasRememberProfile.getValue()
                        viewModelHasRememberProfile1 = viewModelHasRememberProfile.getValue();
                    }

                    viewModelHasRememberProfileBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasRememberProfile1);
            }
        }
        // Listeners are set only on full invalidation; the same objects dispatch by source id, so
        // they never need rebinding.
        if ((dirtyFlags & 0x400L) != 0) {

            this.deleteAccount.setOnClickListener(mCallback83);
            this.imageCreateProfile.setOnClickListener(mCallback82);
            this.mboundView2.setOnClickListener(mCallback81);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.deleteAccount, viewModelIsDeleteAccountVisibleBoolean);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etName, viewModelProfileName);
            com.lormefen.agiletv.presentation.common.BindingAdapter.seProfileIcon(this.imageCreateProfile, viewModelProfileIcon);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            // Visibility is applied to the included layout's root view.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.loadingView.getRoot(), viewModelShowLoadingBoolean);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView2, viewModelIsSaveVisibleBoolean);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // The same isUpdatingProfile boolean controls both the remember row and the type list.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.profileRememberItem, viewModelIsUpdatingProfileBoolean);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.rvTypeProfile, viewModelIsUpdatingProfileBoolean);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.profileToolbar.setTitle(viewModelToolbarTitleGetValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rememberSwitch, viewModelHasRememberProfileBoolean);
        }
        // The nested binding runs its own pending work on every pass, whatever this binding's
        // flags were.
        executeBindingsOn(loadingView);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both variables are read at click time, so the latest listener and model are used without
        // a rebind.
        com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileCreateViewModel viewModel = mViewModel;
        // onProfileListener != null
        boolean onProfileListenerJavaLangObjectNull = false;
        com.lormefen.agiletv.presentation.common.ProfileListener onProfileListener = mOnProfileListener;



        switch(sourceId) {
            // Source 2 is the avatar image; with no listener the click is dropped.
            case 2: {
                // onProfileListener != null
                onProfileListenerJavaLangObjectNull = (onProfileListener) != (null);
                if (onProfileListenerJavaLangObjectNull) {


                    onProfileListener.onSelectAvatarPressed();
                }
                break;
            }
            // Source 3 is the delete button; nothing happens while the model is null.
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.requestDeleteProfile();
                }
                break;
            }
            // Source 1 is the save button held in slot 2; with no listener the click is dropped.
            case 1: {
                // onProfileListener != null
                onProfileListenerJavaLangObjectNull = (onProfileListener) != (null);
                if (onProfileListenerJavaLangObjectNull) {


                    onProfileListener.onSavePressed();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isDeleteAccountVisible
        flag 1 (0x2L): viewModel.showLoading
        flag 2 (0x4L): viewModel.isSaveVisible
        flag 3 (0x8L): viewModel.profile
        flag 4 (0x10L): viewModel.isUpdatingProfile
        flag 5 (0x20L): loadingView
        flag 6 (0x40L): viewModel.toolbarTitle
        flag 7 (0x80L): viewModel.hasRememberProfile
        flag 8 (0x100L): onProfileListener
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
    flag mapping end*/
}
