/*
 * Binds the profiles settings screen to a ProfilesSettingsViewModel and four other variables,
 * driving two included profile cards, a toolbar and a description text. Most setters and every
 * change callback only set bits in mDirtyFlags and request a rebind. executeBindings then takes a
 * snapshot of those bits, re-reads just the LiveData values whose bits are set, and pushes them
 * into the views and the nested LayoutProfileBinding objects. Invalidation, pending-binding checks
 * and the lifecycle owner are passed down to both included bindings, whose own bindings are
 * flushed at the end of each pass. Flag access is guarded by the instance lock.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentProfilesSettingsBindingImpl extends FragmentProfilesSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The six slots match the six entries mapBindings fills. The root view at index 0 contains
        // two includes of layout_profile, whose bindings land in slots 3 and 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"layout_profile", "layout_profile"},
            new int[] {3, 4},
            new int[] {com.lormefen.agiletv.R.layout.layout_profile,
                com.lormefen.agiletv.R.layout.layout_profile});
        sViewsWithIds = new SparseIntArray();
        // The guideline is located by its id rather than by a tag, and it goes into slot 5.
        sViewsWithIds.put(com.lormefen.agiletv.R.id.profile_guideline, 5);
    }
    /**
     * Bits: 0x1 profileAdmin, 0x2 clProfileOther, 0x4 isDescriptionVisible, 0x8 toolbarTitle, 0x10
     * profileOther, 0x20 clProfileAdmin, 0x80 listener, 0x100 selector type, 0x400 view model,
     * 0x800 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public FragmentProfilesSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentProfilesSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This 6 is the observed-slot count, covering the ids 0 to 5 handled in onFieldChange; it
        // is a different count from the six view slots above.
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.lormefen.agiletv.databinding.LayoutProfileBinding) bindings[3]
            , (com.lormefen.agiletv.databinding.LayoutProfileBinding) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.clConfigAddProfile.setTag(null);
        // Links each included binding to this one as its parent.
        setContainedBinding(this.clProfileAdmin);
        setContainedBinding(this.clProfileOther);
        this.profilesSettingsToolbar.setTag(null);
        this.textDescriptionAddProfile.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 lies in every mask that executeBindings tests, so one pass refreshes
                // everything. The included bindings are invalidated too, so their own views
                // rebuild.
                mDirtyFlags = 0x800L;
        }
        clProfileAdmin.invalidateAll();
        clProfileOther.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included card counts as pending here, so a caller waiting on this
        // binding also waits for the nested ones.
        if (clProfileAdmin.hasPendingBindings()) {
            return true;
        }
        if (clProfileOther.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Maps each variable id to its setter; any id not listed returns false.
        if (3 == variableId) {
            setAdminProfile((com.lormefen.agiletv.domain.model.ProfileBO) variable);
        }
        else if (61 == variableId) {
            setOnProfileSelectedListener((com.lormefen.agiletv.presentation.common.OnProfileSelectedListener) variable);
        }
        else if (77 == variableId) {
            setProfileSelectorType((com.lormefen.agiletv.presentation.ui.profile.model.ProfileSelectorType) variable);
        }
        else if (68 == variableId) {
            setOtherProfile((com.lormefen.agiletv.domain.model.ProfileBO) variable);
        }
        else if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfilesSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value that getAdminProfile returns. It sets no dirty bit and requests no rebind,
     * and executeBindings does not read it, so the admin card follows viewModel.profileAdmin.
     */
    public void setAdminProfile(@Nullable com.lormefen.agiletv.domain.model.ProfileBO AdminProfile) {
        this.mAdminProfile = AdminProfile;
    }
    @Override
    public void setOnProfileSelectedListener(@Nullable com.lormefen.agiletv.presentation.common.OnProfileSelectedListener OnProfileSelectedListener) {
        this.mOnProfileSelectedListener = OnProfileSelectedListener;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Override
    public void setProfileSelectorType(@Nullable com.lormefen.agiletv.presentation.ui.profile.model.ProfileSelectorType ProfileSelectorType) {
        this.mProfileSelectorType = ProfileSelectorType;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    /**
     * Like setAdminProfile, this only stores the value; the other card follows
     * viewModel.profileOther.
     */
    public void setOtherProfile(@Nullable com.lormefen.agiletv.domain.model.ProfileBO OtherProfile) {
        this.mOtherProfile = OtherProfile;
    }
    @Override
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfilesSettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x400 is in every view-model mask (0xc01, 0xc04, 0xc08, 0xc10), so replacing the
            // view model re-reads all four LiveData objects and re-registers the observers onto
            // them.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included cards observe their own LiveData under the same lifecycle as
        // this screen.
        clProfileAdmin.setLifecycleOwner(lifecycleOwner);
        clProfileOther.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number: 0, 2, 3 and 4 are the view-model LiveData passed to
        // updateLiveDataRegistration, while 1 and 5 are the included bindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProfileAdmin((androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO>) object, fieldId);
            case 1 :
                return onChangeClProfileOther((com.lormefen.agiletv.databinding.LayoutProfileBinding) object, fieldId);
            case 2 :
                return onChangeViewModelIsDescriptionVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelToolbarTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelProfileOther((androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO>) object, fieldId);
            case 5 :
                return onChangeClProfileAdmin((com.lormefen.agiletv.databinding.LayoutProfileBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProfileAdmin(androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO> ViewModelProfileAdmin, int fieldId) {
        // Only fieldId 0 marks the bit; returning true lets the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClProfileOther(com.lormefen.agiletv.databinding.LayoutProfileBinding ClProfileOther, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDescriptionVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsDescriptionVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToolbarTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelToolbarTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProfileOther(androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO> ViewModelProfileOther, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClProfileAdmin(com.lormefen.agiletv.databinding.LayoutProfileBinding ClProfileAdmin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking the snapshot and clearing it in one locked step means changes that arrive
            // mid-pass survive for the next pass.
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.presentation.common.OnProfileSelectedListener onProfileSelectedListener = mOnProfileSelectedListener;
        com.lormefen.agiletv.domain.model.ProfileBO viewModelProfileOtherGet = null;
        java.lang.String viewModelToolbarTitleGet = null;
        java.lang.Boolean viewModelIsDescriptionVisibleGet = null;
        com.lormefen.agiletv.domain.model.ProfileBO viewModelProfileAdminGet = null;

        com.lormefen.agiletv.presentation.ui.profile.model.ProfileSelectorType profileSelectorType = mProfileSelectorType;
        com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfilesSettingsViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO> viewModelProfileOther = null;
        boolean viewModelIsDescriptionVisibleUnboxed = false;
        androidx.lifecycle.LiveData<java.lang.String> viewModelToolbarTitle = null;
        androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO> viewModelProfileAdmin = null;
        boolean profileSelectorTypeSettings = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsDescriptionVisible = null;

        // Mask 0x900 is the selector-type bit plus full invalidation. A null type compares unequal
        // to SETTINGS, so the cards become non-editable.
        if ((dirtyFlags & 0x900L) != 0) {
            // profiles can only be edited from the settings selector
            profileSelectorTypeSettings = profileSelectorType == com.lormefen.agiletv.presentation.ui.profile.model.ProfileSelectorType.SETTINGS;
        }
        // This is the outer guard for all view-model reads: 0xc1d combines 0x800, 0x400 and the
        // four LiveData bits 0x1, 0x4, 0x8 and 0x10. For example, setProfileSelectorType alone
        // gives 0x100, and 0x100 & 0xc1d is 0, so no LiveData is touched and only canEdit is
        // pushed.
        if ((dirtyFlags & 0xc1dL) != 0) {

            if ((dirtyFlags & 0xc01L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.profileAdmin
                        viewModelProfileAdmin = viewModel.getProfileAdmin();
                    }
                    // This is called even with null, so a missing view model clears any observer
                    // left on an old LiveData.
                    updateLiveDataRegistration(0, viewModelProfileAdmin);

                    if (viewModelProfileAdmin != null) {
                        // read viewModel.profileAdmin.getValue()
                        viewModelProfileAdminGet = viewModelProfileAdmin.getValue();
                    }
            }
            if ((dirtyFlags & 0xc04L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isDescriptionVisible
                        viewModelIsDescriptionVisible = viewModel.isDescriptionVisible();
                    }
                    updateLiveDataRegistration(2, viewModelIsDescriptionVisible);

                    if (viewModelIsDescriptionVisible != null) {
                        // read viewModel.isDescriptionVisible.getValue()
                        viewModelIsDescriptionVisibleGet = viewModelIsDescriptionVisible.getValue();
                    }
                    // safeUnbox turns a null Boolean into false, so the description stays hidden
                    // until the LiveData holds true.
                    viewModelIsDescriptionVisibleUnboxed = ViewDataBinding.safeUnbox(viewModelIsDescriptionVisibleGet);
            }
            if ((dirtyFlags & 0xc08L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.toolbarTitle
                        viewModelToolbarTitle = viewModel.getToolbarTitle();
                    }
                    updateLiveDataRegistration(3, viewModelToolbarTitle);

                    if (viewModelToolbarTitle != null) {
                        // read viewModel.toolbarTitle.getValue()
                        viewModelToolbarTitleGet = viewModelToolbarTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0xc10L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.profileOther
                        viewModelProfileOther = viewModel.getProfileOther();
                    }
                    updateLiveDataRegistration(4, viewModelProfileOther);

                    if (viewModelProfileOther != null) {
                        // read viewModel.profileOther.getValue()
                        viewModelProfileOtherGet = viewModelProfileOther.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x900L) != 0) {

            this.clProfileAdmin.setCanEdit(profileSelectorTypeSettings);
            this.clProfileOther.setCanEdit(profileSelectorTypeSettings);
        }
        // 0x880 is the listener bit plus full invalidation; the same listener goes to both cards.
        if ((dirtyFlags & 0x880L) != 0) {

            this.clProfileAdmin.setOnProfileSelectedListener(onProfileSelectedListener);
            this.clProfileOther.setOnProfileSelectedListener(onProfileSelectedListener);
        }
        // Each write block uses the same mask as its read block, so a skipped read never pushes a
        // null default into a view.
        if ((dirtyFlags & 0xc01L) != 0) {

            this.clProfileAdmin.setProfile(viewModelProfileAdminGet);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            this.clProfileOther.setProfile(viewModelProfileOtherGet);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            this.profilesSettingsToolbar.setTitle(viewModelToolbarTitleGet);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.textDescriptionAddProfile, viewModelIsDescriptionVisibleUnboxed);
        }
        // Runs the included bindings' pending work now, so the values just set on them reach their
        // views in this same pass.
        executeBindingsOn(clProfileAdmin);
        executeBindingsOn(clProfileOther);
    }
}
