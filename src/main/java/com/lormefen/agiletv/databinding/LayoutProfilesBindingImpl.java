/*
 * Binds a container holding two included profile tiles. Setters store a value, set a dirty bit and
 * request a rebind. executeBindings forwards each changed value to the child bindings: the
 * listener and opacity go to both tiles, and each profile to its own tile. It shows or hides the
 * admin tile by whether adminProfile is null, then runs the children's pending bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner also cascade to both children, so the
 * pair behaves as one binding.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

public class LayoutProfilesBindingImpl extends LayoutProfilesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots. The root at index 0 includes two layout_profile layouts, bound at slots 1
        // and 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_profile", "layout_profile"},
            new int[] {1, 2},
            new int[] {R.layout.layout_profile, R.layout.layout_profile});
        sViewsWithIds = new android.util.SparseIntArray();
        // The guideline is found by id at slot 3.
        sViewsWithIds.put(R.id.profile_guideline, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;
    public LayoutProfilesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutProfilesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: id 0 is the admin tile binding and id 1 the other tile binding.
        super(bindingComponent, root, 2
            , (com.lormefen.agiletv.databinding.LayoutProfileBinding) bindings[1]
            , (com.lormefen.agiletv.databinding.LayoutProfileBinding) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            );
        // Links each child to this parent, so a rebind the child requests is handled through this
        // binding.
        setContainedBinding(this.clProfileAdmin);
        setContainedBinding(this.clProfileOther);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask in executeBindings, so all four forwards run.
                mDirtyFlags = 0x40L;
        }
        // The children are invalidated too, so each also runs a full pass of its own.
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
        // Pending work in either child counts, since executeBindings here is what runs them.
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
        // Four variable ids map to the four setters; an unknown id returns false.
        if (6 == variableId) {
            setApplyOpacity((Boolean) variable);
        }
        else if (68 == variableId) {
            setOtherProfile((com.lormefen.agiletv.domain.model.ProfileBO) variable);
        }
        else if (3 == variableId) {
            setAdminProfile((com.lormefen.agiletv.domain.model.ProfileBO) variable);
        }
        else if (61 == variableId) {
            setOnProfileSelectedListener((com.lormefen.agiletv.presentation.common.OnProfileSelectedListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setApplyOpacity(@Nullable Boolean ApplyOpacity) {
        this.mApplyOpacity = ApplyOpacity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setOtherProfile(@Nullable com.lormefen.agiletv.domain.model.ProfileBO OtherProfile) {
        this.mOtherProfile = OtherProfile;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }
    @Override
    public void setAdminProfile(@Nullable com.lormefen.agiletv.domain.model.ProfileBO AdminProfile) {
        this.mAdminProfile = AdminProfile;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setOnProfileSelectedListener(@Nullable com.lormefen.agiletv.presentation.common.OnProfileSelectedListener OnProfileSelectedListener) {
        this.mOnProfileSelectedListener = OnProfileSelectedListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same lifecycle owner to both children, so the whole tree shares one owner.
        super.setLifecycleOwner(lifecycleOwner);
        clProfileAdmin.setLifecycleOwner(lifecycleOwner);
        clProfileOther.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field id 0 from a child marks 0x1 or 0x2. No mask below tests these bits, but
                // the rebind they trigger still reaches executeBindingsOn for both children.
                return onChangeClProfileAdmin((com.lormefen.agiletv.databinding.LayoutProfileBinding) object, fieldId);
            case 1 :
                return onChangeClProfileOther((com.lormefen.agiletv.databinding.LayoutProfileBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeClProfileAdmin(com.lormefen.agiletv.databinding.LayoutProfileBinding ClProfileAdmin, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Take and clear the bits under the lock, so changes made during the pass are kept for
            // a later pass.
            mDirtyFlags = 0;
        }
        // field values
        java.lang.Boolean applyOpacity = mApplyOpacity;
        com.lormefen.agiletv.domain.model.ProfileBO otherProfile = mOtherProfile;
        com.lormefen.agiletv.domain.model.ProfileBO adminProfile = mAdminProfile;
        com.lormefen.agiletv.presentation.common.OnProfileSelectedListener onProfileSelectedListener = mOnProfileSelectedListener;
        // Mask 0x60 means the listener changed or a full refresh.
        if ((dirtyFlags & 0x60L) != 0) {

            this.clProfileAdmin.setOnProfileSelectedListener(onProfileSelectedListener);
            this.clProfileOther.setOnProfileSelectedListener(onProfileSelectedListener);
        }
        // Mask 0x50 means adminProfile changed or a full refresh. Example: setAdminProfile(null)
        // gives the admin tile a null profile and passes false to changeVisibility for its root.
        if ((dirtyFlags & 0x50L) != 0) {

            this.clProfileAdmin.setProfile(adminProfile);
            // Only the admin tile's visibility depends on its profile; the other tile gets no
            // visibility change here.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.clProfileAdmin.getRoot(), (adminProfile) != (null));
        }
        // Mask 0x44 means applyOpacity changed or a full refresh; both tiles receive the same
        // value.
        if ((dirtyFlags & 0x44L) != 0) {

            this.clProfileAdmin.setApplyOpacity(applyOpacity);
            this.clProfileOther.setApplyOpacity(applyOpacity);
        }
        // Mask 0x48 means otherProfile changed or a full refresh.
        if ((dirtyFlags & 0x48L) != 0) {

            this.clProfileOther.setProfile(otherProfile);
        }
        // The children run after the values are forwarded, so the new values show in this same
        // pass.
        executeBindingsOn(clProfileAdmin);
        executeBindingsOn(clProfileOther);
    }
    /* flag mapping
        flag 0 (0x1L): clProfileAdmin
        flag 1 (0x2L): clProfileOther
        flag 2 (0x4L): applyOpacity
        flag 3 (0x8L): otherProfile
        flag 4 (0x10L): adminProfile
        flag 5 (0x20L): onProfileSelectedListener
        flag 6 (0x40L): null
    flag mapping end*/
}
