/*
 * Keeps the picture-in-picture player views in step with a player view model and six plain
 * variables, recording what changed as bits in one dirty-flag word and applying only the affected
 * updates in executeBindings. Setters and LiveData change callbacks each OR in their own bit and
 * ask ViewDataBinding for a rebind. The library later calls executeBindings, which takes and
 * clears the word under the object lock, reads the view model's five LiveData streams,
 * re-registers observers on them, and pushes values into the time bar, titles, icons and
 * container. Bit 0x1000 marks a full bind and is part of every mask, so invalidateAll refreshes
 * everything, and only a full bind attaches the two click listeners. Clicks on the sound and stop
 * icons come back through _internalCallbackOnClick, which forwards them to the view model when one
 * is set.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.ChannelsWrapper;
import com.lormefen.agiletv.domain.model.enums.PlayerUnlockType;
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo;
import com.lormefen.agiletv.generated.callback.OnClickListener;
import com.lormefen.agiletv.presentation.components.PlayerTimeBar;
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel;

public class FragmentPipPlayerViewBindingImpl extends FragmentPipPlayerViewBinding implements OnClickListener.Listener {

    /**
     * No included layouts are merged into this binding, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null ;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // pip_player_container is located through this id table and stored at index 6, the last of
        // the seven slots mapBindings returns. The other six views come from their binding tags at
        // indexes 0 to 5.
        sViewsWithIds.put(R.id.pip_player_container, 6);
    }
    /**
     * Both listeners are created once in the constructor with source ids 1 and 2, and those ids
     * are what _internalCallbackOnClick switches on to tell the two icons apart.
     */
    private final android.view.View.OnClickListener mPipSoundClickListener;
    private final android.view.View.OnClickListener mPipStopClickListener;

    /**
     * Holds one bit per source of change, listed in the flag mapping at the end. Every read and
     * write of this word happens under synchronized(this). The all-ones start value is overwritten
     * by invalidateAll before the constructor returns.
     */
    private long mDirtyFlags = 0xffffffff_ffffffffL;
    /**
     * Asks the library to walk the inflated tree and collect seven views into an array indexed the
     * way the private constructor expects.
     */
    public FragmentPipPlayerViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentPipPlayerViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData slots watched, matching cases 0 to 4 in onFieldChange. Array
        // index 0 is the root ConstraintLayout and index 6 is the container view found by id.
        super(bindingComponent, root, 5
            , (PlayerTimeBar) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (View) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (ImageButton) bindings[3]
            , (ImageButton) bindings[4]
        );
        // Clears the tags that let mapBindings find these views, so the tag property is free again
        // once binding is set up. pipPlayerContainer is skipped because it was found by id rather
        // than by tag.
        this.liveSeekbar.setTag(null);
        this.pipContainer.setTag(null);
        this.pipPlayerLockedTitle.setTag(null);
        this.pipPlayerTitle.setTag(null);
        this.pipSoundIcon.setTag(null);
        this.pipStopIcon.setTag(null);
        // Links the root view back to this binding so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        mPipSoundClickListener = new OnClickListener(this, 1);
        mPipStopClickListener = new OnClickListener(this, 2);
        // Must run after both listeners exist, because the full bind it schedules attaches them to
        // the icons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 4096 is 0x1000, the full-bind bit. Assigning rather than OR-ing drops any partial
            // bits, and nothing is lost by that because every mask in executeBindings includes
            // this bit.
            mDirtyFlags = 4096L;
        }
        requestRebind();
    }

    /**
     * Stays true after any setter or LiveData change until executeBindings has taken and cleared
     * the word.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a variable by its numeric id to the matching typed setter; for example, id 36
     * goes to setIsMuted. An object of the wrong type fails the cast with ClassCastException, and
     * an unknown id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setChannelWrapper((ChannelsWrapper) variable);
        }
        else if (74 == variableId) {
            setPlayerViewModel((PlayerViewModel) variable);
        }
        else if (37 == variableId) {
            setIsPipEnabled((Boolean) variable);
        }
        else if (38 == variableId) {
            setIsPlaybackLocked((Boolean) variable);
        }
        else if (15 == variableId) {
            setContent((NavigationMiniInfo) variable);
        }
        else if (36 == variableId) {
            setIsMuted((Boolean) variable);
        }
        else if (73 == variableId) {
            setPlayerUnlockType((PlayerUnlockType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, and each
     * slot maps to one view-model LiveData and to the flag bit of the same index. Returning true
     * tells the library a rebind is needed; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlayerViewModelIsPipInvisibleChanged((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangePlayerViewModelLiveProgress((LiveData<Long>) object, fieldId);
            case 2 :
                return onChangePlayerViewModelProgress((LiveData<Long>) object, fieldId);
            case 3 :
                return onChangePlayerViewModelDuration((LiveData<Long>) object, fieldId);
            case 4 :
                return onChangePlayerViewModelLiveBuffer((LiveData<Long>) object, fieldId);
        }
        return false;
    }
    /**
     * All five handlers share this shape: only field id 0 counts as a change and sets the slot's
     * bit (here 0x1), and any other id is ignored and returns false.
     */
    private boolean onChangePlayerViewModelIsPipInvisibleChanged(LiveData<Boolean> PlayerViewModelIsPipInvisibleChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelLiveProgress(LiveData<Long> PlayerViewModelLiveProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelProgress(LiveData<Long> PlayerViewModelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelDuration(LiveData<Long> PlayerViewModelDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelLiveBuffer(LiveData<Long> PlayerViewModelLiveBuffer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setChannelWrapper(@Nullable ChannelsWrapper channelWrapper) {
        this.mChannelWrapper = channelWrapper;
    }
    @Override
    public void setPlayerViewModel(@Nullable PlayerViewModel playerViewModel) {
        // Replacing the view model sets 0x40, which appears in the masks of all five LiveData
        // reads. The next bind therefore re-fetches every stream from the new model and moves the
        // observers to it.
        this.mPlayerViewModel = playerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // notifyPropertyChanged tells outside observers of this binding about the change by id,
        // and requestRebind then schedules executeBindings. The remaining setters follow the same
        // three steps with their own bit and id.
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    @Override
    public void setIsPipEnabled(@Nullable Boolean isPipEnabled) {
        this.mIsPipEnabled = isPipEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setIsPlaybackLocked(@Nullable Boolean isPlaybackLocked) {
        // Sets 0x100, which drives both the locked title and the three views that are shown while
        // unlocked.
        this.mIsPlaybackLocked = isPlaybackLocked;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setContent(@Nullable NavigationMiniInfo content) {
        this.mContent = content;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setIsMuted(@Nullable Boolean isMuted) {
        this.mIsMuted = isMuted;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    public void setPlayerUnlockType(@Nullable PlayerUnlockType playerUnlockType) {
        // Sets 0x800, which affects only the text of the locked title.
        this.mPlayerUnlockType = playerUnlockType;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    /**
     * Applies pending changes in two phases: it first computes every needed value from the fields
     * and LiveData, then writes to the views, and each write is guarded by the same mask as the
     * read that produced its value.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The word is copied and cleared in one locked step, so a change that arrives while views
        // are being updated sets a new bit and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String playerUnlockTypeGetResourcedirtyFlagsPlayer_program_locked = null;
        boolean playerUnlockTypeRESTRICTED = false;
        boolean contentHasRecording = false;
        long contentEndTime = 0;
        long contentStartTime = 0;
        java.lang.String contentTitle = null;
        // Fields are copied to locals once so that every branch below works from one consistent
        // set of values.
        com.lormefen.agiletv.domain.model.enums.PlayerUnlockType playerUnlockType = mPlayerUnlockType;
        com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo content = mContent;
        boolean isPlaybackLockedUnbox = false;
        android.graphics.drawable.Drawable mIsMutedIsMutedUnboxIcPipIconMuteIcPipIconSound = null;
        boolean mIsMutedIsMutedUnbox = false;
        java.lang.Long progressGet = null;
        java.lang.Long liveBufferGet = null;
        java.lang.Long liveProgressGet = null;
        java.lang.Boolean isPlaybackLocked = mIsPlaybackLocked;
        java.lang.Long durationGet = null;
        boolean mIsPipEnabledUnbox = false;
        java.lang.Boolean isMuted = mIsMuted;
        java.lang.Boolean isPipEnabled = mIsPipEnabled;
        boolean isPipInvisibleChangedUnbox = false;
        boolean isPlaybackLockedNotUnbox = false;
        com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel playerViewModel = mPlayerViewModel;

            androidx.lifecycle.LiveData<java.lang.Boolean> playerViewModelIsPipInvisibleChanged = null;
            java.lang.Boolean playerViewModelIsPipInvisibleChangedGet = null;
            androidx.lifecycle.LiveData<java.lang.Long> playerViewModelLiveProgress = null;
            androidx.lifecycle.LiveData<java.lang.Long> playerViewModelProgress = null;
            androidx.lifecycle.LiveData<java.lang.Long> playerViewModelDuration = null;
            androidx.lifecycle.LiveData<java.lang.Long> playerViewModelLiveBuffer = null;

        // 0x105f covers the full-bind bit, the view-model bit 0x40 and the five LiveData bits 0x1
        // to 0x10. When none of these is set, the view model is not touched at all.
        if ((dirtyFlags & 0x105fL) != 0) {

            // Each sub-block fires on a full bind, on a new view model, or on its own LiveData
            // bit. For example, a new liveProgress value sets only 0x2, so only the 0x1042 block
            // reads.
            if ((dirtyFlags & 0x1041L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.isPipInvisibleChanged
                        playerViewModelIsPipInvisibleChanged = playerViewModel.isPipInvisibleChanged();
                    }
                    // Registers this binding as observer of the current LiveData in slot 0,
                    // replacing the previous one. With a null model it passes null, which drops
                    // the observation.
                    updateLiveDataRegistration(0, playerViewModelIsPipInvisibleChanged);

                    if (playerViewModelIsPipInvisibleChanged != null) {
                        // read playerViewModel.isPipInvisibleChanged().getValue()
                        playerViewModelIsPipInvisibleChangedGet = playerViewModelIsPipInvisibleChanged.getValue();
                    }
                    // safeUnbox turns null into false, so a missing stream or an unset value
                    // leaves the container treated as not invisible.
                    isPipInvisibleChangedUnbox = ViewDataBinding.safeUnbox(playerViewModelIsPipInvisibleChangedGet);
            }
            if ((dirtyFlags & 0x1042L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.getLiveProgress()
                        playerViewModelLiveProgress = playerViewModel.getLiveProgress();
                    }
                    updateLiveDataRegistration(1, playerViewModelLiveProgress);

                    if (playerViewModelLiveProgress != null) {
                        // read playerViewModel.getLiveProgress().getValue()
                        liveProgressGet = playerViewModelLiveProgress.getValue();
                    }
            }
            if ((dirtyFlags & 0x1044L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.getProgress()
                        playerViewModelProgress = playerViewModel.getProgress();
                    }
                    updateLiveDataRegistration(2, playerViewModelProgress);

                    if (playerViewModelProgress != null) {
                        // read playerViewModel.getProgress().getValue()
                        progressGet = playerViewModelProgress.getValue();
                    }
            }
            if ((dirtyFlags & 0x1048L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.getDuration()
                        playerViewModelDuration = playerViewModel.getDuration();
                    }
                    updateLiveDataRegistration(3, playerViewModelDuration);

                    if (playerViewModelDuration != null) {
                        // read playerViewModel.getDuration().getValue()
                        durationGet = playerViewModelDuration.getValue();
                    }
            }
            if ((dirtyFlags & 0x1050L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.getLiveBuffer()
                        playerViewModelLiveBuffer = playerViewModel.getLiveBuffer();
                    }
                    updateLiveDataRegistration(4, playerViewModelLiveBuffer);

                    if (playerViewModelLiveBuffer != null) {
                        // read playerViewModel.getLiveBuffer().getValue()
                        liveBufferGet = playerViewModelLiveBuffer.getValue();
                    }
            }
        }
        // A null isPipEnabled unboxes to false, so the slide adapter receives false.
        if ((dirtyFlags & 0x1080L) != 0) {

                // read Boolean.TRUE.equals(isPipEnabled)
                mIsPipEnabledUnbox = ViewDataBinding.safeUnbox(isPipEnabled);
        }
        // A null lock flag unboxes to false, meaning unlocked. The negated copy lets the locked
        // and unlocked views both be set from one value.
        if ((dirtyFlags & 0x1100L) != 0) {

                // read Boolean.TRUE.equals(isPlaybackLocked)
                isPlaybackLockedUnbox = ViewDataBinding.safeUnbox(isPlaybackLocked);


                // read !isPlaybackLocked
                isPlaybackLockedNotUnbox = isPlaybackLockedUnbox ? false : true;
        }
        if ((dirtyFlags & 0x1200L) != 0) {

                // With no content, the four values keep their defaults: 0 for both times, false
                // for the recording flag and null for the title.
                if (content != null) {
                    // read content.getHasRecording()
                    contentHasRecording = content.getHasRecording();
                    // read content.getEndTime()
                    contentEndTime = content.getEndTime();
                    // read content.getStartTime()
                    contentStartTime = content.getStartTime();
                    // read content.getTitle()
                    contentTitle = content.getTitle();
                }
        }
        // Example: setIsMuted(true) sets only 0x400, so just this block and the image write below
        // run, loading ic_pip_icon_mute. A false or null value loads ic_pip_icon_sound instead.
        // The drawable is loaded through AppCompatResources with the icon's own context.
        if ((dirtyFlags & 0x1400L) != 0) {

                // read Boolean.TRUE.equals(isMuted)
                mIsMutedIsMutedUnbox = ViewDataBinding.safeUnbox(isMuted);
            if((dirtyFlags & 0x1400L) != 0) {
                if(mIsMutedIsMutedUnbox) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                // read Boolean.TRUE.equals(isMuted) ? @drawable/ic_pip_icon_mute : @drawable/ic_pip_icon_sound
                mIsMutedIsMutedUnboxIcPipIconMuteIcPipIconSound = mIsMutedIsMutedUnbox ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(pipSoundIcon.getContext(), R.drawable.ic_pip_icon_mute)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(pipSoundIcon.getContext(), R.drawable.ic_pip_icon_sound));
        }
        // Only RESTRICTED selects player_program_locked. Any other type, or null, selects
        // player_channel_locked, because equals on the constant returns false for null.
        if ((dirtyFlags & 0x1800L) != 0) {



                // read PlayerUnlockType.RESTRICTED.equals(playerUnlockType)
                playerUnlockTypeRESTRICTED = com.lormefen.agiletv.domain.model.enums.PlayerUnlockType.RESTRICTED.equals(playerUnlockType);
            if((dirtyFlags & 0x1800L) != 0) {
                if(playerUnlockTypeRESTRICTED) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read PlayerUnlockType.RESTRICTED.equals(playerUnlockType) ? @string/player_program_locked : @string/player_channel_locked
                playerUnlockTypeGetResourcedirtyFlagsPlayer_program_locked = pipPlayerLockedTitle.getResources().getString(playerUnlockTypeRESTRICTED ? R.string.player_program_locked : R.string.player_channel_locked);
        }
        // batch finished

        if ((dirtyFlags & 0x1048L) != 0) {

            // The duration reaches the time bar only when the full bind, the view model or the
            // duration stream changed.
            this.liveSeekbar.setDuration(durationGet);
        }
        if ((dirtyFlags & 0x1200L) != 0) {

            // Start time, end time, title and recording flag all come from the same content
            // object, so bit 0x200 refreshes them together.
            this.liveSeekbar.setEndTime(contentEndTime);
            this.liveSeekbar.setStartTime(contentStartTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pipPlayerTitle, contentTitle);
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.recIconVisibility(this.pipPlayerTitle, contentHasRecording);
        }
        if ((dirtyFlags & 0x1100L) != 0) {

            // The seekbar, title and sound icon get the negated lock flag while the locked title
            // gets the flag itself, so the two groups always receive opposite values.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.liveSeekbar, isPlaybackLockedNotUnbox);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.pipPlayerLockedTitle, isPlaybackLockedUnbox);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.pipPlayerTitle, isPlaybackLockedNotUnbox);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.pipSoundIcon, isPlaybackLockedNotUnbox);
        }
        if ((dirtyFlags & 0x1050L) != 0) {

            this.liveSeekbar.setLiveBuffer(liveBufferGet);
        }
        if ((dirtyFlags & 0x1042L) != 0) {

            this.liveSeekbar.setLiveProgress(liveProgressGet);
        }
        if ((dirtyFlags & 0x1044L) != 0) {

            this.liveSeekbar.setPosition(progressGet);
        }
        // Only a full bind reaches this block, so the scrubber is turned off and the listeners are
        // attached once per invalidateAll rather than on every change.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.liveSeekbar.setShowScrubber(false);
            this.pipSoundIcon.setOnClickListener(mPipSoundClickListener);
            this.pipStopIcon.setOnClickListener(mPipStopClickListener);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

            // The isPipInvisibleChanged value is applied to the whole container rather than to a
            // single child.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeInvisibility(this.pipContainer, isPipInvisibleChangedUnbox);
        }
        if ((dirtyFlags & 0x1080L) != 0) {

            // pipSlide also targets the container but is driven by the separate isPipEnabled bit
            // 0x80, independently of the invisibility flag above.
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.pipSlide(this.pipContainer, mIsPipEnabledUnbox);
        }
        if ((dirtyFlags & 0x1800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pipPlayerLockedTitle, playerUnlockTypeGetResourcedirtyFlagsPlayer_program_locked);
        }
        if ((dirtyFlags & 0x1400L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.pipSoundIcon, mIsMutedIsMutedUnboxIcPipIconMuteIcPipIconSound);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each OnClickListener was built with: 1 for the sound icon and 2 for
        // the stop icon. Any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // playerViewModel != null
                boolean playerViewModelJavaLangObjectNull = false;
                // playerViewModel
                com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel playerViewModel = mPlayerViewModel;



                // The view model is read into a local once so the null check and the call use the
                // same reference. With no model set, the click is ignored.
                playerViewModelJavaLangObjectNull = (playerViewModel) != (null);
                if (playerViewModelJavaLangObjectNull) {


                    playerViewModel.togglePipMute();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // playerViewModel
                com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel playerViewModel = mPlayerViewModel;
                // playerViewModel != null
                boolean playerViewModelJavaLangObjectNull = false;



                playerViewModelJavaLangObjectNull = (playerViewModel) != (null);
                if (playerViewModelJavaLangObjectNull) {


                    // The stop click uses the same single read and null guard as the sound toggle.
                    playerViewModel.stopPip();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): playerViewModel.isPipInvisibleChanged
        flag 1 (0x2L): playerViewModel.liveProgress
        flag 2 (0x4L): playerViewModel.progress
        flag 3 (0x8L): playerViewModel.duration
        flag 4 (0x10L): playerViewModel.liveBuffer
        flag 6 (0x40L): playerViewModel
        flag 7 (0x80L): isPipEnabled
        flag 8 (0x100L): isPlaybackLocked
        flag 9 (0x200L): content
        flag 10 (0x400L): isMuted
        flag 11 (0x800L): playerUnlockType
        flag 13 (0x2000L): @string/player_channel_locked
        flag 14 (0x4000L): @string/player_program_locked
        flag 15 (0x8000L): @drawable/ic_pip_icon_sound
        flag 16 (0x10000L): @drawable/ic_pip_icon_mute
    flag mapping end*/
}
