/*
 * Declares the binding type for the profiles settings screen. It holds final references to the
 * layout's views, including two LayoutProfileBinding objects for the included profile cards, plus
 * five bindable variables kept in protected fields. The getters return those fields directly.
 * Every setter is abstract, so the subclass can pair the assignment with dirty-flag bookkeeping
 * and a rebind.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.domain.model.ProfileBO;
import com.lormefen.agiletv.presentation.common.OnProfileSelectedListener;
import com.lormefen.agiletv.presentation.ui.profile.model.ProfileSelectorType;
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfilesSettingsViewModel;

public abstract class FragmentProfilesSettingsBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clConfigAddProfile;

    /**
     * This is a nested binding for an included profile card, not a plain view; the subclass drives
     * it through setProfile, setCanEdit and setOnProfileSelectedListener.
     */
    @NonNull
    public final LayoutProfileBinding clProfileAdmin;

    @NonNull
    public final LayoutProfileBinding clProfileOther;

    @NonNull
    public final Guideline profileGuideline;

    @NonNull
    public final Toolbar profilesSettingsToolbar;

    @NonNull
    public final TextView textDescriptionAddProfile;

    @Bindable
    protected ProfileBO mAdminProfile;

    @Bindable
    protected OnProfileSelectedListener mOnProfileSelectedListener;

    @Bindable
    protected ProfileSelectorType mProfileSelectorType;

    @Bindable
    protected ProfileBO mOtherProfile;

    @Bindable
    protected ProfilesSettingsViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable slots to track; the subclass
     * passes 6, one for each LiveData or included binding it watches.
     */
    protected FragmentProfilesSettingsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout clConfigAddProfile, LayoutProfileBinding clProfileAdmin,
        LayoutProfileBinding clProfileOther, Guideline profileGuideline, Toolbar profilesSettingsToolbar,
        TextView textDescriptionAddProfile) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clConfigAddProfile = clConfigAddProfile;
        this.clProfileAdmin = clProfileAdmin;
        this.clProfileOther = clProfileOther;
        this.profileGuideline = profileGuideline;
        this.profilesSettingsToolbar = profilesSettingsToolbar;
        this.textDescriptionAddProfile = textDescriptionAddProfile;
    }

    public OnProfileSelectedListener getOnProfileSelectedListener() {
        return mOnProfileSelectedListener;
    }

    /**
     * This is abstract so the implementation can set a dirty bit and request a rebind along with
     * storing the value.
     */
    public abstract void setOnProfileSelectedListener(@Nullable OnProfileSelectedListener onProfileSelectedListener);

    public ProfileSelectorType getProfileSelectorType() {
        return mProfileSelectorType;
    }

    public abstract void setProfileSelectorType(@Nullable ProfileSelectorType profileSelectorType);

    public ProfilesSettingsViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable ProfilesSettingsViewModel viewModel);

  public ProfileBO getAdminProfile() {
    return mAdminProfile;
  }

  public abstract void setAdminProfile(ProfileBO adminProfile);

  public ProfileBO getOtherProfile() {
    return mOtherProfile;
  }

  public abstract void setOtherProfile(ProfileBO otherProfile);
}
