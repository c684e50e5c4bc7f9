/*
 * Abstract binding for a single profile tile. It holds the five views it binds and four bindable
 * inputs: profile, selection listener, applyOpacity and canEdit. Getters read the protected fields
 * here, while each setter is left to the subclass, which stores the value and schedules a rebind.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.domain.model.ProfileBO;
import com.lormefen.agiletv.presentation.common.OnProfileSelectedListener;

/**
 * The view fields are final and assigned once, in the constructor.
 */
public abstract class LayoutProfileBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clContentProfile;
    @NonNull
    public final ImageView imgProfile;
    @NonNull
    public final ImageView imgProfileSelected;
    @NonNull
    public final TextView txtProfileName;
    @NonNull
    public final TextView txtProfileRole;
    /**
     * Each bindable field stays null until its setter runs; the Boolean inputs are boxed, so null
     * is a possible value the subclass must treat as false.
     */
    @Bindable
    protected Boolean mApplyOpacity;
    @Bindable
    protected Boolean mCanEdit;
    @Bindable
    protected OnProfileSelectedListener mOnProfileSelectedListener;
    @Bindable
    protected ProfileBO mProfile;
    /**
     * _localFieldCount is passed to ViewDataBinding to size its observer slots; the profile tile
     * subclass passes 0.
     */
    protected LayoutProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clContentProfile
        , ImageView imgProfile
        , ImageView imgProfileSelected
        , TextView txtProfileName
        , TextView txtProfileRole
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clContentProfile = clContentProfile;
        this.imgProfile = imgProfile;
        this.imgProfileSelected = imgProfileSelected;
        this.txtProfileName = txtProfileName;
        this.txtProfileRole = txtProfileRole;
    }
    public Boolean getApplyOpacity() {
        return mApplyOpacity;
    }

    /**
     * Implementations must store the value, set a dirty bit, notify the property change and
     * request a rebind, or the views keep their old state.
     */
    public abstract void setApplyOpacity(@Nullable Boolean applyOpacity);
    public Boolean getCanEdit() {
        return mCanEdit;
    }

    public abstract void setCanEdit(@Nullable Boolean canEdit);
    public OnProfileSelectedListener getOnProfileSelectedListener() {
        return mOnProfileSelectedListener;
    }

    public abstract void setOnProfileSelectedListener(@Nullable OnProfileSelectedListener onProfileSelectedListener);
    public ProfileBO getProfile() {
        return mProfile;
    }

    public abstract void setProfile(@Nullable ProfileBO profile);
}
