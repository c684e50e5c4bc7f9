/*
 * Binds one profile tile: the profile's icon, name and type title, an edit badge and two overlay
 * views. The icon is clickable and focusable only when a profile is set. Each setter stores its
 * input, sets a dirty bit and requests a rebind. executeBindings takes the bits and adds branch
 * bits to its local copy: 0x20 or 0x40 for profile.selected, 0x80 or 0x100 for canEdit. It then
 * updates only the views whose inputs changed. Icon clicks reach _internalCallbackOnClick through
 * mCallback25, which hands the current profile to the listener.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lormefen.agiletv.domain.model.ProfileBO;
import com.lormefen.agiletv.domain.model.enums.ProfileIcon;
import com.lormefen.agiletv.generated.callback.OnClickListener;
import com.lormefen.agiletv.presentation.common.OnProfileSelectedListener;

public class LayoutProfileBindingImpl extends LayoutProfileBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No view is looked up by id; all eight bound views are found through the tags mapBindings
        // reads.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final ImageView mboundView2;
    /**
     * mboundView6 and mboundView7 always receive the same visibility value, profileSelected.
     */
    @NonNull
    private final View mboundView6;
    @NonNull
    private final View mboundView7;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    /**
     * Starts with every bit set until the constructor's invalidateAll sets 0x10.
     */
    private long mDirtyFlags = -1L;

    public LayoutProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots. Slots 2, 6 and 7 are kept in private fields; the others go to the base
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LayoutProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: this tile observes nothing, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (ImageView) bindings[1]
                , (ImageView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
        );
        this.clContentProfile.setTag(null);
        this.imgProfile.setTag(null);
        this.imgProfileSelected.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (View) bindings[7];
        this.mboundView7.setTag(null);
        this.txtProfileName.setTag(null);
        this.txtProfileRole.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new OnClickListener(this, 1);
        // Runs after mCallback25 exists, so the first pass can attach it to the icon.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings (0x11, 0x15, 0x19) contains 0x10, so this forces a
            // full refresh.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Four variable ids map to the four setters; an unknown id returns false.
        if (76 == variableId) {
            setProfile((ProfileBO) variable);
        } else if (61 == variableId) {
            setOnProfileSelectedListener((OnProfileSelectedListener) variable);
        } else if (6 == variableId) {
            setApplyOpacity((Boolean) variable);
        } else if (9 == variableId) {
            setCanEdit((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProfile(@Nullable ProfileBO Profile) {
        this.mProfile = Profile;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    public void setOnProfileSelectedListener(@Nullable OnProfileSelectedListener OnProfileSelectedListener) {
        this.mOnProfileSelectedListener = OnProfileSelectedListener;
        synchronized (this) {
            // No mask in executeBindings contains 0x2. The listener is read only when a click
            // happens, so no view needs rebinding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public void setApplyOpacity(@Nullable Boolean ApplyOpacity) {
        this.mApplyOpacity = ApplyOpacity;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setCanEdit(@Nullable Boolean CanEdit) {
        this.mCanEdit = CanEdit;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // profile
        com.lormefen.agiletv.domain.model.ProfileBO profile = mProfile;
        // onProfileSelectedListener != null
        boolean onProfileSelectedListenerJavaLangObjectNull = false;
        // onProfileSelectedListener
        com.lormefen.agiletv.presentation.common.OnProfileSelectedListener onProfileSelectedListener = mOnProfileSelectedListener;


        // Both fields are read when the click happens, not at the last bind; a null listener drops
        // the click, and a null profile is passed through as is.
        onProfileSelectedListenerJavaLangObjectNull = (onProfileSelectedListener) != (null);
        if (onProfileSelectedListenerJavaLangObjectNull) {


            onProfileSelectedListener.onProfileSelected(profile);
        }
    }

    /**
     * Flags follow the mapping at the end of the class: 0x1 profile, 0x4 applyOpacity, 0x8
     * canEdit, 0x10 full refresh.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field values
        // (applyOpacity) && (!profile.selected)
        boolean profileSelected = false;
        com.lormefen.agiletv.domain.model.ProfileBO profile = mProfile;
        boolean applyOpacity = false;
        // profile != null
        boolean profileJavaLangObjectNull = false;
        // applyOpacity
        Boolean ApplyOpacity = mApplyOpacity;
        // profile.selected
        boolean profileSelected1 = false;
        boolean CanEdit = false;
        boolean canEdit = false;
        // !profile.selected
        boolean profileSelectedColumn = false;
        // profile.icon
        com.lormefen.agiletv.domain.model.enums.ProfileIcon profileIcon1 = null;
        // profile.icon != ProfileIcon.ADD
        boolean canEditProfileIconColumnAdd = false;
        // profile.profileTypeTitle
        java.lang.String profileProfileTypeTitle = null;
        // profile.name
        java.lang.String profileName1 = null;

        // Mask 0x15 means profile, applyOpacity or full refresh. For example,
        // setApplyOpacity(true) alone sets 0x4: this block runs but the 0x11 block below does not,
        // so selection is re-read while the texts stay untouched.
        if ((dirtyFlags & 0x15L) != 0) {

            // profile != null
            profileJavaLangObjectNull = (profile) != (null);
            // Name, title and icon are read only when the profile changed or on a full refresh.
            if ((dirtyFlags & 0x11L) != 0) {

                if (profileJavaLangObjectNull) {
                    // read profile.profileTypeTitle
                    profileProfileTypeTitle = profile.getProfileTypeTitle();
                    // read profile.icon
                    profileIcon1 = profile.getIcon();
                    // read profile.name
                    profileName1 = profile.getName();
                }
            }
            if (profileJavaLangObjectNull) {
                // read profile.selected
                profileSelected1 = profile.isSelected();
            }

            // read !profile.selected
            profileSelectedColumn = !profileSelected1;
            // The branch bits live only in the local dirtyFlags. 0x40 decides whether applyOpacity
            // is unboxed below, and 0x20 has no effect in this method.
            if (profileSelectedColumn) {
                dirtyFlags |= 0x40L;
            } else {
                dirtyFlags |= 0x20L;
            }
        }
        // Mask 0x19 also contains the profile bit, because the badge depends on the profile's icon
        // as well as on canEdit.
        if ((dirtyFlags & 0x19L) != 0) {


            // canEdit : CanEdit

            CanEdit =  safeUnbox(mCanEdit);
            if ((dirtyFlags & 0x19L) != 0) {
                if (CanEdit) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
        }

        // The icon is read again here because, when only canEdit changed, the 0x11 block above did
        // not read it.
        if ((dirtyFlags & 0x100L) != 0) {

            if (profile != null) {
                // read profile.icon
                profileIcon1 = profile.getIcon();
            }

            // Example: canEdit true with icon ADD gives false and the badge is hidden; with any
            // other icon, including null, it gives true.
            canEditProfileIconColumnAdd = (profileIcon1) != (ProfileIcon.ADD);
        }
        // applyOpacity is needed only for an unselected profile; for a selected one it stays
        // false.
        if ((dirtyFlags & 0x40L) != 0) {

            applyOpacity = safeUnbox(ApplyOpacity);
        }

        // True only when applyOpacity is set and the profile is not selected. For example,
        // applyOpacity true with selected false gives true, and selected true gives false. A null
        // profile counts as unselected.
        if ((dirtyFlags & 0x15L) != 0) {
            // read (applyOpacity) && (!profile.selected)
            profileSelected = (applyOpacity) && (profileSelectedColumn);
        }
        // When canEdit is false or null, the badge value stays false whatever the icon.
        if ((dirtyFlags & 0x19L) != 0) {
            if (CanEdit) {
                canEdit = canEditProfileIconColumnAdd;
            }
        }
        // With a null profile, the icon becomes unfocusable and unclickable and the two texts are
        // set to null.
        if ((dirtyFlags & 0x11L) != 0) {

            this.imgProfile.setFocusable(profileJavaLangObjectNull);
            com.lormefen.agiletv.presentation.common.BindingAdapter.seProfileIcon(this.imgProfile, profileIcon1);
            ViewBindingAdapter.setOnClick(this.imgProfile, mCallback25, profileJavaLangObjectNull);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.imgProfileSelected, profileSelected1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtProfileName, profileName1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtProfileRole, profileProfileTypeTitle);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Badge visibility is the canEdit value computed above.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView2, canEdit);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Both overlay views get the same value, so they always change visibility together.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView6, profileSelected);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView7, profileSelected);
        }
    }
    /* flag mapping
        flag 0 (0x1L): profile
        flag 1 (0x2L): onProfileSelectedListener
        flag 2 (0x4L): applyOpacity
        flag 3 (0x8L): canEdit
        flag 4 (0x10L): null
        flag 5 (0x20L): profile.selected
        flag 6 (0x40L): !profile.selected
        flag 7 (0x80L): !canEdit
        flag 8 (0x100L): canEdit
    flag mapping end*/
}
