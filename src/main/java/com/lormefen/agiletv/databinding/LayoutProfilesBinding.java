/*
 * Abstract binding for a screen with two profile tiles. It exposes the admin and other tile
 * bindings and a guideline, plus four bindable inputs. Getters read the protected fields; setters
 * are left to the subclass.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.domain.model.ProfileBO;
import com.lormefen.agiletv.presentation.common.OnProfileSelectedListener;

public abstract class LayoutProfilesBinding extends ViewDataBinding {
    /**
     * Both tiles are LayoutProfileBinding children; the subclass forwards values into them instead
     * of binding their views itself.
     */
    @NonNull
    public final LayoutProfileBinding clProfileAdmin;
    @NonNull
    public final LayoutProfileBinding clProfileOther;
    @NonNull
    public final Guideline profileGuideline;
    /**
     * applyOpacity and the listener are shared by both tiles, while each profile goes only to its
     * own tile.
     */
    @Bindable
    protected Boolean mApplyOpacity;
    @Bindable
    protected ProfileBO mAdminProfile;
    @Bindable
    protected OnProfileSelectedListener mOnProfileSelectedListener;
    @Bindable
    protected ProfileBO mOtherProfile;
    /**
     * The guideline is only held here; nothing binds values to it.
     */
    protected LayoutProfilesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LayoutProfileBinding clProfileAdmin
        , LayoutProfileBinding clProfileOther
        , Guideline profileGuideline
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clProfileAdmin = clProfileAdmin;
        this.clProfileOther = clProfileOther;
        this.profileGuideline = profileGuideline;
    }
    public Boolean getApplyOpacity() {
        return mApplyOpacity;
    }

    public abstract void setApplyOpacity(@Nullable Boolean applyOpacity);
    public ProfileBO getAdminProfile() {
        return mAdminProfile;
    }

    public abstract void setAdminProfile(@Nullable ProfileBO adminProfile);
    public OnProfileSelectedListener getOnProfileSelectedListener() {
        return mOnProfileSelectedListener;
    }

    public abstract void setOnProfileSelectedListener(@Nullable OnProfileSelectedListener onProfileSelectedListener);
    public ProfileBO getOtherProfile() {
        return mOtherProfile;
    }

    public abstract void setOtherProfile(@Nullable ProfileBO otherProfile);
}
