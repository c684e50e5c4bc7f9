/*
 * A second binding for the home-settings layout, with the same views, observed slots, variables,
 * dirty bits and nested header handling as FragmentHomeSettingsBindingImpl. It differs in the
 * version text. That text is set only on a full rebind, by formatting the settings_version_info
 * string resource with a fixed string, and it is never read from the view model. Profile values
 * and the listener still flow from the setters and LiveData through mDirtyFlags into clHomeHeader,
 * and the header's own bindings run at the end of each pass.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.ProfileBO;
import com.lormefen.agiletv.generated.callback.OnClickListener;
import com.lormefen.agiletv.presentation.common.OnProfileSelectedListener;
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.HomeSettingsViewModel;
import com.google.android.material.button.MaterialButton;

public class FragmentHomeSettingsBindingSw600dpImpl extends FragmentHomeSettingsBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Header binding is included inside clMainHome (slot 1) and stored in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"layout_profiles"},
            new int[] {4},
            new int[] {R.layout.layout_profiles});
        // Toolbar and list are found by id into slots 5 and 6, so they are never tag-mapped.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.home_settings_toolbar, 5);
        sViewsWithIds.put(R.id.rvHomeList, 6);
    }
    // views
    @NonNull
    private final NestedScrollView mboundView0;
    /**
     * Handler for the edit-profile button; source id 1 is not checked in the callback because it
     * is the only one.
     */
    @Nullable
    private final View.OnClickListener mCallback104;

    public FragmentHomeSettingsBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentHomeSettingsBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot count 3 must match the three cases of onFieldChange and the two
        // updateLiveDataRegistration slots plus the header.
        super(bindingComponent, root, 3
            , (MaterialButton) bindings[2]
            , (LayoutProfilesBinding) bindings[4]
            , (ConstraintLayout) bindings[1]
            , (Toolbar) bindings[5]
            , (RecyclerView) bindings[6]
            , (TextView) bindings[3]
            );
        this.btnEditProfile.setTag(null);
        // Registers the header as contained in this binding before the first invalidateAll reaches
        // it.
        setContainedBinding(this.clHomeHeader);
        this.clMainHome.setTag(null);
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.textVersionApp.setTag(null);
        setRootTag(root);
        // listeners
        mCallback104 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-rebind bit 0x20 replaces any earlier bits because it already matches every
                // mask below.
                mDirtyFlags = 0x20L;
        }
        // Header invalidation is needed separately, as its dirty state is not part of mDirtyFlags.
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
        // A pending header change keeps this binding reported as pending until executeBindingsOn
        // runs it.
        if (clHomeHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (61 == variableId) {
            setOnProfileSelectedListener((OnProfileSelectedListener) variable);
        }
        else if (108 == variableId) {
            setViewModel((HomeSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnProfileSelectedListener(@Nullable OnProfileSelectedListener OnProfileSelectedListener) {
        this.mOnProfileSelectedListener = OnProfileSelectedListener;
        synchronized(this) {
            // Listener bit 0x8 only matches mask 0x28, so nothing but the header's listener is
            // updated.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable HomeSettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // View model bit 0x10 matches 0x31 and 0x32 but not 0x20, so it refreshes both
            // profiles and leaves the version text alone.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 and 1 changes mark 0x1 and 0x2 to refresh one profile each; a slot 2 change marks
        // 0x4, which only triggers a pass ending in executeBindingsOn.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProfileAdmin((LiveData<ProfileBO>) object, fieldId);
            case 1 :
                return onChangeViewModelProfileOther((LiveData<ProfileBO>) object, fieldId);
            case 2 :
                return onChangeClHomeHeader((LayoutProfilesBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Accepts only field id 0; returning true asks for a rebind. The same holds below for 0x2 and
     * 0x4.
     */
    private boolean onChangeViewModelProfileAdmin(LiveData<ProfileBO> ViewModelProfileAdmin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProfileOther(LiveData<ProfileBO> ViewModelProfileOther, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClHomeHeader(LayoutProfilesBinding ClHomeHeader, int fieldId) {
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
        // Flags are swapped out under the lock so updates racing with this pass are kept for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnProfileSelectedListener onProfileSelectedListener = mOnProfileSelectedListener;
        HomeSettingsViewModel viewModel = mViewModel;
        LiveData<ProfileBO> viewModelProfileAdmin = null;
        ProfileBO viewModelProfileAdminGetValue = null;
        LiveData<ProfileBO> viewModelProfileOther = null;
        ProfileBO viewModelProfileOtherGetValue = null;

        // Only the profile branches sit inside mask 0x33 here. Example: setViewModel sets 0x10,
        // which matches 0x31 and 0x32, so both profiles are re-read; 0x20 is not set, so the
        // version block below is skipped.
        if ((dirtyFlags & 0x33L) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.profileAdmin
                        viewModelProfileAdmin = viewModel.getProfileAdmin();
                    }
                    // Runs with a null LiveData too, dropping the slot 0 observer when no view
                    // model or LiveData exists.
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
                    // Slot 1 likewise tracks whatever profileOther LiveData is current, or none.
                    updateLiveDataRegistration(1, viewModelProfileOther);


                    if (viewModelProfileOther != null) {
                        // read viewModel.profileOther.getValue()
                        viewModelProfileOtherGetValue = viewModelProfileOther.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Click handler and header opacity do not depend on any variable, so they are applied
            // only on a full rebind.
            this.btnEditProfile.setOnClickListener(mCallback104);
            this.clHomeHeader.setApplyOpacity(true);
            // The version text is built from the settings_version_info resource with a fixed
            // string argument, so it needs only the view's resources and no view model.
            android.content.res.Resources resources = textVersionApp.getResources();
            java.lang.String stringSettingsVersionInfoTextVersionAppResourcesGetString = null;

                java.lang.String androidTestVersion = "1.6.0.2";
                stringSettingsVersionInfoTextVersionAppResourcesGetString = resources.getString(R.string.settings_version_info, androidTestVersion);
            this.textVersionApp.setText(stringSettingsVersionInfoTextVersionAppResourcesGetString);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.clHomeHeader.setAdminProfile(viewModelProfileAdminGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.clHomeHeader.setOtherProfile(viewModelProfileOtherGetValue);
        }
        // Listener goes to the header only when its bit or the full-rebind bit is set.
        if ((dirtyFlags & 0x28L) != 0) {

            this.clHomeHeader.setOnProfileSelectedListener(onProfileSelectedListener);
        }
        // Applies the header's pending bindings right after its variables were pushed above.
        executeBindingsOn(clHomeHeader);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        HomeSettingsViewModel viewModel = mViewModel;



        // A null view model at click time makes the click a no-op; the local copy keeps the check
        // and the call on one object.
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
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The header gets the same lifecycle owner so its LiveData observers start and stop
        // together with this binding's.
        super.setLifecycleOwner(lifecycleOwner);
        clHomeHeader.setLifecycleOwner(lifecycleOwner);
    }
}
