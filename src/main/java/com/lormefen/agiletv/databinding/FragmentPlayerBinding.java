/*
 * Declares the view handles and four bindable variables for the full player screen layout. The
 * constructor receives every view already resolved from the inflated layout and stores it in a
 * final field, so these references stay fixed for the binding's life. Two of the handles,
 * nextContent and skipAd, are bindings rather than views. The view model and three listener
 * variables are stored by a subclass through abstract setters, and each getter returns the last
 * stored value, which is null until set.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lormefen.agiletv.presentation.common.AdsListener;
import com.lormefen.agiletv.presentation.common.NextContentListener;
import com.lormefen.agiletv.presentation.common.PlayerPreviewListener;
import com.lormefen.agiletv.presentation.components.DetailButton;
import com.lormefen.agiletv.presentation.components.PlayerTimeBar;
import com.lormefen.agiletv.presentation.components.ShimmerPlaceholderView;
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel;
import com.google.android.material.button.MaterialButton;

/**
 * Abstract, so inflation must go through a concrete subclass that implements the four setters.
 */
public abstract class FragmentPlayerBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout actionButtons;
    @NonNull
    public final MaterialButton btnShowFullGuide;
    @NonNull
    public final RecyclerView channelZapper;
    @NonNull
    public final ConstraintLayout channelZapperContainer;
    @NonNull
    public final ConstraintLayout epgPlayerContainer;
    @NonNull
    public final Toolbar epgToolbar;
    @NonNull
    public final ImageView errorImage;
    @NonNull
    public final AppCompatTextView errorText;
    @NonNull
    public final ShimmerPlaceholderView loadingSkeleton;
    @NonNull
    public final ImageButton minus10;
    @NonNull
    public final TextView moreChannels;
    @NonNull
    public final LinearLayout moreChannelsGroup;
    @NonNull
    public final ImageView moreChannelsIcon;
    /**
     * nextContent is a binding object, not a view, so its own variables are set through that
     * object rather than through this one.
     */
    @NonNull
    public final NextContentLayoutBinding nextContent;
    @NonNull
    public final ImageButton playPause;
    @NonNull
    public final FrameLayout playerBackground;
    @NonNull
    public final TextView playerChannelBlockedDescription;
    @NonNull
    public final ImageView playerChannelBlockedIcon;
    @NonNull
    public final ConstraintLayout playerFragmentContainer;
    @NonNull
    public final Toolbar playerPreviewToolbar;
    @NonNull
    public final PlayerTimeBar playerProgress;
    @NonNull
    public final DetailButton playerRecButton;
    @NonNull
    public final Toolbar playerToolbar;
    @NonNull
    public final ImageButton plus10;
    /**
     * skipAd is likewise a separate binding, and values meant for its views must be set on it
     * directly.
     */
    @NonNull
    public final SkipAdLayoutBinding skipAd;
    @NonNull
    public final LinearLayout toolbarTitle;
    @NonNull
    public final ConstraintLayout toolbarTitleLayout;
    @NonNull
    public final DetailButton unlockPlaybackButton;
    @NonNull
    public final ConstraintLayout videoPreview;
    @NonNull
    public final ImageView zapperGradient;
    /**
     * The bindable fields are protected so the subclass's setters can assign them; this class
     * never writes them itself.
     */
    @Bindable
    protected PlayerViewModel mPlayerViewModel;
    @Bindable
    protected PlayerPreviewListener mPlayerPreviewListener;
    @Bindable
    protected NextContentListener mNextContentListener;
    @Bindable
    protected AdsListener mAdsListener;

    /**
     * The parameter order must match the order in which the subclass passes views. Several
     * parameters share a type, such as the Toolbar, ConstraintLayout, ImageButton and DetailButton
     * ones, so a swapped argument still compiles but stores the wrong view in a field.
     */
    protected FragmentPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout actionButtons,
            MaterialButton btnShowFullGuide, RecyclerView channelZapper,
            ConstraintLayout channelZapperContainer, ConstraintLayout epgPlayerContainer,
            Toolbar epgToolbar,
            ImageView errorImage, AppCompatTextView errorText,
            ShimmerPlaceholderView loadingSkeleton, ImageButton minus10, TextView moreChannels,
            LinearLayout moreChannelsGroup,
            ImageView moreChannelsIcon, NextContentLayoutBinding nextContent,
            ImageButton playPause,
            FrameLayout playerBackground,
            TextView playerChannelBlockedDescription, ImageView playerChannelBlockedIcon,
            ConstraintLayout playerFragmentContainer,
            Toolbar playerPreviewToolbar, PlayerTimeBar playerProgress,
            DetailButton playerRecButton,
            Toolbar playerToolbar, ImageButton plus10, SkipAdLayoutBinding skipAd,
            LinearLayout toolbarTitle,
            ConstraintLayout toolbarTitleLayout, DetailButton unlockPlaybackButton,
            ConstraintLayout videoPreview, ImageView zapperGradient) {
        // _localFieldCount is forwarded to ViewDataBinding, which sizes its table of observed
        // fields from it.
        super(_bindingComponent, _root, _localFieldCount);

        this.actionButtons = actionButtons;
        this.btnShowFullGuide = btnShowFullGuide;
        this.channelZapper = channelZapper;
        this.channelZapperContainer = channelZapperContainer;
        this.epgPlayerContainer = epgPlayerContainer;
        this.epgToolbar = epgToolbar;
        this.errorImage = errorImage;
        this.errorText = errorText;
        this.loadingSkeleton = loadingSkeleton;
        this.minus10 = minus10;
        this.moreChannels = moreChannels;
        this.moreChannelsGroup = moreChannelsGroup;
        this.moreChannelsIcon = moreChannelsIcon;
        this.nextContent = nextContent;
        this.playPause = playPause;
        this.playerBackground = playerBackground;
        this.playerChannelBlockedDescription = playerChannelBlockedDescription;
        this.playerChannelBlockedIcon = playerChannelBlockedIcon;
        this.playerFragmentContainer = playerFragmentContainer;
        this.playerPreviewToolbar = playerPreviewToolbar;
        this.playerProgress = playerProgress;
        this.playerRecButton = playerRecButton;
        this.playerToolbar = playerToolbar;
        this.plus10 = plus10;
        this.skipAd = skipAd;
        this.toolbarTitle = toolbarTitle;
        this.toolbarTitleLayout = toolbarTitleLayout;
        this.unlockPlaybackButton = unlockPlaybackButton;
        this.videoPreview = videoPreview;
        this.zapperGradient = zapperGradient;
    }

    public PlayerViewModel getPlayerViewModel() {
        return mPlayerViewModel;
    }

    /**
     * The setters are abstract, so whether a new value causes any view refresh, and which views it
     * touches, is decided by the subclass.
     */
    public abstract void setPlayerViewModel(@Nullable PlayerViewModel playerViewModel);

    public PlayerPreviewListener getPlayerPreviewListener() {
        return mPlayerPreviewListener;
    }

    public abstract void setPlayerPreviewListener(@Nullable PlayerPreviewListener playerPreviewListener);

    public NextContentListener getNextContentListener() {
        return mNextContentListener;
    }

    public abstract void setNextContentListener(@Nullable NextContentListener nextContentListener);

    /**
     * Like the other getters, this one returns only what the subclass's setter last stored, which
     * is null before the first call.
     */
    public AdsListener getAdsListener() {
        return mAdsListener;
    }

    public abstract void setAdsListener(@Nullable AdsListener adsListener);
}
