/*
 * Declares the view handles and bindable variables for the picture-in-picture player layout, and
 * leaves each setter abstract so a subclass decides how a new value reaches the views. The
 * constructor fills the seven final view fields once, and they never change after that. The seven
 * @Bindable variables start null and are replaced only through the setters. Each getter returns
 * the last stored value, so reading one before its setter has run gives null.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.domain.model.ChannelsWrapper;
import com.lormefen.agiletv.domain.model.enums.PlayerUnlockType;
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo;
import com.lormefen.agiletv.presentation.components.PlayerTimeBar;
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel;

/**
 * Abstract, so a binding of this type is always a subclass instance that implements the seven
 * setters.
 */
public abstract class FragmentPipPlayerViewBinding extends ViewDataBinding {

    @NonNull
    public final PlayerTimeBar liveSeekbar;
    @NonNull
    public final ConstraintLayout pipContainer;
    @NonNull
    public final View pipPlayerContainer;
    @NonNull
    public final TextView pipPlayerLockedTitle;
    @NonNull
    public final TextView pipPlayerTitle;
    @NonNull
    public final ImageButton pipSoundIcon;
    @NonNull
    public final ImageButton pipStopIcon;
    /**
     * The bindable variables are protected so the implementing subclass can assign them in its
     * setters. The Boolean ones are boxed, so null is a possible third state that the subclass
     * must map to a concrete value.
     */
    @Bindable
    protected ChannelsWrapper mChannelWrapper;
    @Bindable
    protected PlayerViewModel mPlayerViewModel;
    @Bindable
    protected Boolean mIsPipEnabled;
    @Bindable
    protected Boolean mIsPlaybackLocked;
    @Bindable
    protected NavigationMiniInfo mContent;
    @Bindable
    protected Boolean mIsMuted;
    @Bindable
    protected PlayerUnlockType mPlayerUnlockType;

    /**
     * _localFieldCount goes straight to ViewDataBinding, which sizes its table of observed fields
     * from it. The views arrive already resolved from the inflated hierarchy and are stored in
     * fixed parameter order.
     */
    protected FragmentPipPlayerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PlayerTimeBar liveSeekbar, ConstraintLayout pipContainer, View pipPlayerContainer,
            TextView pipPlayerLockedTitle, TextView pipPlayerTitle,
            ImageButton pipSoundIcon,
            ImageButton pipStopIcon) {
        super(_bindingComponent, _root, _localFieldCount);

        this.liveSeekbar = liveSeekbar;
        this.pipContainer = pipContainer;
        this.pipPlayerContainer = pipPlayerContainer;
        this.pipPlayerLockedTitle = pipPlayerLockedTitle;
        this.pipPlayerTitle = pipPlayerTitle;
        this.pipSoundIcon = pipSoundIcon;
        this.pipStopIcon = pipStopIcon;
    }

    public ChannelsWrapper getChannelWrapper() {
        return mChannelWrapper;
    }

    /**
     * The abstract setters carry no update logic here, so whether assigning a variable marks any
     * view for refresh depends entirely on the subclass.
     */
    public abstract void setChannelWrapper(@Nullable ChannelsWrapper channelWrapper);

    public PlayerViewModel getPlayerViewModel() {
        return mPlayerViewModel;
    }

    public abstract void setPlayerViewModel(@Nullable PlayerViewModel playerViewModel);

    public Boolean getIsPipEnabled() {
        return mIsPipEnabled;
    }

    public abstract void setIsPipEnabled(@Nullable Boolean isPipEnabled);

    public NavigationMiniInfo getContent() {
        return mContent;
    }

    public abstract void setContent(@Nullable NavigationMiniInfo content);

    public Boolean getIsMuted() {
        return mIsMuted;
    }

    public abstract void setIsMuted(@Nullable Boolean isMuted);

  public Boolean getIsPlaybackLocked() {
    return mIsPlaybackLocked;
  }

  public abstract void setIsPlaybackLocked(Boolean isPlaybackLocked);

  public PlayerUnlockType getPlayerUnlockType() {
    return mPlayerUnlockType;
  }

  public abstract void setPlayerUnlockType(PlayerUnlockType playerUnlockType);
}
