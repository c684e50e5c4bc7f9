/*
 * Binds a screen with two nested profile cards, a toolbar title and a description text to a
 * ProfilesSettingsViewModel and to one profile selection listener. Setters and LiveData callbacks
 * only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes a copy of those
 * bits and clears them, re-reads only the LiveData values they point to, pushes the values into
 * the views and the two nested LayoutProfileBinding objects, and then runs the nested bindings.
 * The constructor ends with invalidateAll so that the first pass reads everything.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

public class FragmentProfilesSettingsBindingSw600dpImpl extends FragmentProfilesSettingsBinding  {

    /**
     * Describes two layout_profile includes placed inside the view at binding index 0, which fill
     * indices 3 and 4 of the 6-slot bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"layout_profile", "layout_profile"},
            new int[] {3, 4},
            new int[] {R.layout.layout_profile, R.layout.layout_profile});
        // Views found by resource id rather than by binding tag; the guideline lands at index 5,
        // the last free slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_guideline, 5);
    }

    /**
     * mapBindings walks the inflated root once and fills a 6-element array: indices 0 to 2 from
     * tagged views, 3 and 4 from the includes, and 5 from the guideline id.
     */
    public FragmentProfilesSettingsBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentProfilesSettingsBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 passed up is the number of local observable slots, matching the six localFieldId
        // cases handled in onFieldChange.
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.lormefen.agiletv.databinding.LayoutProfileBinding) bindings[3]
            , (com.lormefen.agiletv.databinding.LayoutProfileBinding) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Binding tags are cleared once the views are captured, and the two nested bindings are
        // registered as children so that they rebind along with this one.
        this.clConfigAddProfile.setTag(null);
        setContainedBinding(this.clProfileAdmin);
        setContainedBinding(this.clProfileOther);
        this.profilesSettingsToolbar.setTag(null);
        this.textDescriptionAddProfile.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with the single full-refresh bit, so the first
        // executeBindings evaluates every branch.
        invalidateAll();
    }

    /**
     * Sets only bit 0x800, yet every branch mask in executeBindings contains it (0xc01, 0xc02,
     * 0xc04, 0xc08, 0x880), so this one bit forces a full refresh. The nested bindings are
     * invalidated too because they keep their own dirty state.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        clProfileAdmin.invalidateAll();
        clProfileOther.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true while this binding still has unprocessed bits, or while either nested profile
     * binding still has pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (clProfileAdmin.hasPendingBindings()) {
            return true;
        }
        if (clProfileOther.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the variable id to the matching setter and returns false for any id it does
     * not handle. A value of the wrong type fails at the cast instead.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setAdminProfile((com.lormefen.agiletv.domain.model.ProfileBO) variable);
        }
        else if (61 == variableId) {
            setOnProfileSelectedListener((com.lormefen.agiletv.presentation.common.OnProfileSelectedListener) variable);
        }
        else if (68 == variableId) {
            setOtherProfile((com.lormefen.agiletv.domain.model.ProfileBO) variable);
        }
        else if (77 == variableId) {
            setProfileSelectorType((com.lormefen.agiletv.presentation.ui.profile.model.ProfileSelectorType) variable);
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
     * Only stores the profile; unlike setOnProfileSelectedListener, it sets no dirty bit and
     * requests no rebind.
     */
    public void setAdminProfile(@Nullable com.lormefen.agiletv.domain.model.ProfileBO AdminProfile) {
        this.mAdminProfile = AdminProfile;
    }
    /**
     * Sets bit 0x80 so the next pass re-applies the listener to both profile cards (mask 0x880),
     * announces property 61, then schedules a rebind.
     */
    @Override
    public void setOnProfileSelectedListener(@Nullable com.lormefen.agiletv.presentation.common.OnProfileSelectedListener OnProfileSelectedListener) {
        this.mOnProfileSelectedListener = OnProfileSelectedListener;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    public void setOtherProfile(@Nullable com.lormefen.agiletv.domain.model.ProfileBO OtherProfile) {
        this.mOtherProfile = OtherProfile;
    }
    @Override
    public void setProfileSelectorType(@Nullable com.lormefen.agiletv.presentation.ui.profile.model.ProfileSelectorType ProfileSelectorType) {
        this.mProfileSelectorType = ProfileSelectorType;
    }
    /**
     * Bit 0x400 appears in all four LiveData masks, so a new view model makes the next pass look
     * up and re-register every LiveData it exposes. A null view model unregisters them all and
     * leaves the title null, the description hidden and both profiles null.
     */
    @Override
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfilesSettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    /**
     * Passes the owner down so that LiveData observed by the nested profile bindings follows the
     * same lifecycle as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        clProfileAdmin.setLifecycleOwner(lifecycleOwner);
        clProfileOther.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when a registered observable changes. localFieldId is the slot given at registration:
     * 0 to 3 for the view model's LiveData, 4 and 5 for the nested bindings. Returning true means
     * a bit was set and a rebind is needed; unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsDescriptionVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelToolbarTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelProfileAdmin((androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO>) object, fieldId);
            case 3 :
                return onChangeViewModelProfileOther((androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO>) object, fieldId);
            case 4 :
                return onChangeClProfileAdmin((com.lormefen.agiletv.databinding.LayoutProfileBinding) object, fieldId);
            case 5 :
                return onChangeClProfileOther((com.lormefen.agiletv.databinding.LayoutProfileBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 is set only when fieldId is 0, the value for a change to the observable as a whole;
     * the 0xc01 branch then re-reads the visibility value.
     */
    private boolean onChangeViewModelIsDescriptionVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsDescriptionVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToolbarTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelToolbarTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProfileAdmin(androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO> ViewModelProfileAdmin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProfileOther(androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO> ViewModelProfileOther, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClProfileAdmin(com.lormefen.agiletv.databinding.LayoutProfileBinding ClProfileAdmin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClProfileOther(com.lormefen.agiletv.databinding.LayoutProfileBinding ClProfileOther, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the flags under the lock before doing any work, so a change that arrives
     * mid-pass sets fresh bits and triggers another pass instead of being lost. Each value is
     * re-read only when its own bit, the view model bit 0x400 or the full-refresh bit 0x800 is
     * set. For example, a title change sets 0x2: 0x2 & 0xc02 is non-zero while 0x2 & 0xc01 is
     * zero, so only the title is re-read and set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsDescriptionVisible = null;
        boolean viewModelIsDescriptionVisibleValue = false;
        com.lormefen.agiletv.domain.model.ProfileBO viewModelProfileAdminValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelToolbarTitle = null;
        java.lang.String viewModelToolbarTitleValue = null;
        com.lormefen.agiletv.domain.model.ProfileBO viewModelProfileOtherValue = null;
        androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO> viewModelProfileOther = null;
        com.lormefen.agiletv.presentation.common.OnProfileSelectedListener onProfileSelectedListener = mOnProfileSelectedListener;
        java.lang.Boolean viewModelIsDescriptionVisibleGetValue = null;
        androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.ProfileBO> viewModelProfileAdmin = null;
        com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfilesSettingsViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xc01L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.isDescriptionVisible
                    viewModelIsDescriptionVisible = viewModel.isDescriptionVisible();
                }
            // Registering under slot 0 routes later changes of this LiveData to
            // onChangeViewModelIsDescriptionVisible. Passing null drops any earlier registration,
            // for example after the view model is cleared.
            updateLiveDataRegistration(0, viewModelIsDescriptionVisible);


                // A missing LiveData and a null value both become false after safeUnbox, which
                // hides the description text.
                if (viewModelIsDescriptionVisible != null) {
                    // read ViewModel.isDescriptionVisible.getValue()
                    viewModelIsDescriptionVisibleGetValue = viewModelIsDescriptionVisible.getValue();
                }


                // read safeUnbox(ViewModel.isDescriptionVisible.getValue())
                viewModelIsDescriptionVisibleValue = safeUnbox(viewModelIsDescriptionVisibleGetValue);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.toolbarTitle
                    viewModelToolbarTitle = viewModel.getToolbarTitle();
                }
            // Slot 1 routes title changes to bit 0x2.
            updateLiveDataRegistration(1, viewModelToolbarTitle);


                if (viewModelToolbarTitle != null) {
                    // read ViewModel.toolbarTitle.getValue()
                    viewModelToolbarTitleValue = viewModelToolbarTitle.getValue();
                }
        }
        if ((dirtyFlags & 0xc04L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.profileAdmin
                    viewModelProfileAdmin = viewModel.getProfileAdmin();
                }
            // Slots 2 and 3 route profile changes to bits 0x4 and 0x8. The values stay in locals
            // and reach the nested bindings only after all reads are done.
            updateLiveDataRegistration(2, viewModelProfileAdmin);


                if (viewModelProfileAdmin != null) {
                    // read ViewModel.profileAdmin.getValue()
                    viewModelProfileAdminValue = viewModelProfileAdmin.getValue();
                }
        }
        if ((dirtyFlags & 0xc08L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.profileOther
                    viewModelProfileOther = viewModel.getProfileOther();
                }
            updateLiveDataRegistration(3, viewModelProfileOther);


                if (viewModelProfileOther != null) {
                    // read ViewModel.profileOther.getValue()
                    viewModelProfileOtherValue = viewModelProfileOther.getValue();
                }
        }
        // The listener is applied only on a full refresh or after setOnProfileSelectedListener,
        // and the same instance goes to both cards.
        if ((dirtyFlags & 0x880L) != 0) {

            this.clProfileAdmin.setOnProfileSelectedListener(onProfileSelectedListener);
            this.clProfileOther.setOnProfileSelectedListener(onProfileSelectedListener);
        }
        // A null profile, from a missing view model, a missing LiveData or an empty value, is
        // passed through unchanged to the nested binding.
        if ((dirtyFlags & 0xc04L) != 0) {

            this.clProfileAdmin.setProfile(viewModelProfileAdminValue);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            this.clProfileOther.setProfile(viewModelProfileOtherValue);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            this.profilesSettingsToolbar.setTitle(viewModelToolbarTitleValue);
        }
        // changeVisibility receives the unboxed flag computed above, which is false whenever no
        // value is available.
        if ((dirtyFlags & 0xc01L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.textDescriptionAddProfile, viewModelIsDescriptionVisibleValue);
        }
        // The nested bindings run last in the same pass, so the profiles and listener just set on
        // them reach their views before this method returns.
        executeBindingsOn(clProfileAdmin);
        executeBindingsOn(clProfileOther);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isDescriptionVisible
        flag 1 (0x2L): viewModel.toolbarTitle
        flag 2 (0x4L): viewModel.profileAdmin
        flag 3 (0x8L): viewModel.profileOther
        flag 4 (0x10L): clProfileAdmin
        flag 5 (0x20L): clProfileOther
        flag 7 (0x80L): onProfileSelectedListener
        flag 10 (0x400L): viewModel
        flag 11 (0x800L): null
    flag mapping end*/
}
