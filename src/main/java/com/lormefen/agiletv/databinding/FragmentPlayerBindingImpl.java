/*
 * Maps the player layout into thirty slots, including the next-content and skip-ad include
 * bindings, and keeps those includes in step with this binding. Four variables can be set: a view
 * model, whose three LiveData booleans decide the error image and text, and three listeners, two
 * of which are forwarded to the includes. Observed changes arrive through onFieldChange as flag
 * bits, and executeBindings turns the gathered bits into view updates before running the includes'
 * own pending bindings. invalidateAll, hasPendingBindings and setLifecycleOwner each cover both
 * includes as well as this binding.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

/**
 * Binds the player screen. The next-content and skip-ad includes get their listeners from here, and the error image and
 * text follow the view model's error and lock state; every other view is found by id and driven by PlayerFragment.
 */
public class FragmentPlayerBindingImpl extends FragmentPlayerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The two includes sit inside slot 0, the root, and occupy slots 1 and 2 with their own
        // layouts.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(0, 
            new String[] {"next_content_layout", "skip_ad_layout"},
            new int[] {1, 2},
            new int[] {R.layout.next_content_layout, R.layout.skip_ad_layout});
        // The remaining views are found by id at slots 3 to 29; of these, executeBindings updates
        // only error_image at 11 and error_text at 12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.epg_player_container, 3);
        sViewsWithIds.put(R.id.player_background, 4);
        sViewsWithIds.put(R.id.player_toolbar, 5);
        sViewsWithIds.put(R.id.toolbar_title_layout, 6);
        sViewsWithIds.put(R.id.toolbar_title, 7);
        sViewsWithIds.put(R.id.player_channel_blocked_icon, 8);
        sViewsWithIds.put(R.id.player_channel_blocked_description, 9);
        sViewsWithIds.put(R.id.unlock_playback_button, 10);
        sViewsWithIds.put(R.id.error_image, 11);
        sViewsWithIds.put(R.id.error_text, 12);
        sViewsWithIds.put(R.id.minus10, 13);
        sViewsWithIds.put(R.id.play_pause, 14);
        sViewsWithIds.put(R.id.plus10, 15);
        sViewsWithIds.put(R.id.player_progress, 16);
        sViewsWithIds.put(R.id.action_buttons, 17);
        sViewsWithIds.put(R.id.player_rec_button, 18);
        sViewsWithIds.put(R.id.video_preview, 19);
        sViewsWithIds.put(R.id.player_preview_toolbar, 20);
        sViewsWithIds.put(R.id.epg_toolbar, 21);
        sViewsWithIds.put(R.id.channel_zapper_container, 22);
        sViewsWithIds.put(R.id.channel_zapper, 23);
        sViewsWithIds.put(R.id.zapper_gradient, 24);
        sViewsWithIds.put(R.id.more_channels_group, 25);
        sViewsWithIds.put(R.id.more_channels_icon, 26);
        sViewsWithIds.put(R.id.more_channels, 27);
        sViewsWithIds.put(R.id.btn_show_full_guide, 28);
        sViewsWithIds.put(R.id.loading_skeleton, 29);
    }
    // views
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the thirty-slot array from both the include table and the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local field ids: 0 and 1 for the includes and 2 to 4 for the view model's LiveData,
        // matching the cases in onFieldChange. The argument order follows the base constructor,
        // not the slot order.
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[17]
            , (com.google.android.material.button.MaterialButton) bindings[28]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[21]
            , (android.widget.ImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (com.lormefen.agiletv.presentation.components.ShimmerPlaceholderView) bindings[29]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (com.lormefen.agiletv.databinding.NextContentLayoutBinding) bindings[1]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[20]
            , (com.lormefen.agiletv.presentation.components.PlayerTimeBar) bindings[16]
            , (com.lormefen.agiletv.presentation.components.DetailButton) bindings[18]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.ImageButton) bindings[15]
            , (com.lormefen.agiletv.databinding.SkipAdLayoutBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.lormefen.agiletv.presentation.components.DetailButton) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.ImageView) bindings[24]
            );
        // Only the root carries a mapping tag to clear.
        this.playerFragmentContainer.setTag(null);
        // Registers each include as contained by this binding before the first invalidateAll
        // reaches them.
        setContainedBinding(this.nextContent);
        setContainedBinding(this.skipAd);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the full-refresh bit and appears in all three masks of executeBindings.
                mDirtyFlags = 0x200L;
        }
        // The includes are invalidated too, so one call refreshes the whole screen.
        nextContent.invalidateAll();
        skipAd.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts, even when this binding's own flags are clear.
        if (nextContent.hasPendingBindings()) {
            return true;
        }
        if (skipAd.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one its setter notifies; any other id returns false, and a value of
        // the wrong type throws ClassCastException.
        if (74 == variableId) {
            setPlayerViewModel((com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel) variable);
        }
        else if (72 == variableId) {
            setPlayerPreviewListener((com.lormefen.agiletv.presentation.common.PlayerPreviewListener) variable);
        }
        else if (48 == variableId) {
            setNextContentListener((com.lormefen.agiletv.presentation.common.NextContentListener) variable);
        }
        else if (4 == variableId) {
            setAdsListener((com.lormefen.agiletv.presentation.common.AdsListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlayerViewModel(@Nullable com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel PlayerViewModel) {
        this.mPlayerViewModel = PlayerViewModel;
        synchronized(this) {
            // Bit 0x20 is part of the 0x23c mask, so a new view model re-registers the LiveData
            // observers and recomputes the error views.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    public void setPlayerPreviewListener(@Nullable com.lormefen.agiletv.presentation.common.PlayerPreviewListener PlayerPreviewListener) {
        this.mPlayerPreviewListener = PlayerPreviewListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    public void setNextContentListener(@Nullable com.lormefen.agiletv.presentation.common.NextContentListener NextContentListener) {
        this.mNextContentListener = NextContentListener;
        synchronized(this) {
            // 0x80 together with the full bit makes the 0x280 mask that pushes this listener into
            // the next-content include.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    public void setAdsListener(@Nullable com.lormefen.agiletv.presentation.common.AdsListener AdsListener) {
        this.mAdsListener = AdsListener;
        synchronized(this) {
            // 0x100 together with the full bit makes the 0x300 mask that pushes this listener into
            // the skip-ad include.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner on lets the includes' LiveData-backed bindings observe under the same
        // lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        nextContent.setLifecycleOwner(lifecycleOwner);
        skipAd.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId tells which registration fired: 0 and 1 are the includes, 2 to 4 the
        // LiveData registered in executeBindings under those ids. Returning true makes the base
        // class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeNextContent((com.lormefen.agiletv.databinding.NextContentLayoutBinding) object, fieldId);
            case 1 :
                return onChangeSkipAd((com.lormefen.agiletv.databinding.SkipAdLayoutBinding) object, fieldId);
            case 2 :
                return onChangePlayerViewModelErrorVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangePlayerViewModelHasImageErrorToDisplay((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangePlayerViewModelIsPlaybackLocked((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNextContent(com.lormefen.agiletv.databinding.NextContentLayoutBinding NextContent, int fieldId) {
        // Only field id 0 sets bit 0x1 and asks for a rebind; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSkipAd(com.lormefen.agiletv.databinding.SkipAdLayoutBinding SkipAd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelErrorVisible(androidx.lifecycle.LiveData<java.lang.Boolean> PlayerViewModelErrorVisible, int fieldId) {
        // Bit 0x4 is in the 0x23c mask, so a new errorVisible value recomputes all three error
        // bindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelHasImageErrorToDisplay(androidx.lifecycle.LiveData<java.lang.Boolean> PlayerViewModelHasImageErrorToDisplay, int fieldId) {
        // Bit 0x8 is in the 0x23c mask as well, so a change here also recomputes all three error
        // bindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelIsPlaybackLocked(androidx.lifecycle.LiveData<java.lang.Boolean> PlayerViewModelIsPlaybackLocked, int fieldId) {
        // Bit 0x10 completes the LiveData part of 0x23c, so a lock change also recomputes the
        // error image background.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy-and-clear under the lock, so changes that arrive during this pass set fresh
            // bits and trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading each field once gives the whole pass a consistent snapshot even if a setter runs
        // midway.
        com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel playerViewModel = mPlayerViewModel;
        com.lormefen.agiletv.presentation.common.PlayerPreviewListener playerPreviewListener = mPlayerPreviewListener;
        com.lormefen.agiletv.presentation.common.NextContentListener nextContentListener = mNextContentListener;
        com.lormefen.agiletv.presentation.common.AdsListener adsListener = mAdsListener;

        // The error image shows for an error or a lock, with the error's picture taking precedence; the text only for an
        // error. A null view model or value counts as false.
        if ((dirtyFlags & 0x23cL) != 0) {
            // 0x23c combines the full bit 0x200, the view-model bit 0x20 and the LiveData bits
            // 0x10, 0x8 and 0x4. Example: errorVisible gets a new value, onFieldChange sets 0x4,
            // and 0x4 & 0x23c is non-zero, so the error views recompute while 0x4 & 0x280 and 0x4
            // & 0x300 stay zero.
            androidx.lifecycle.LiveData<java.lang.Boolean> errorVisible = null;
            androidx.lifecycle.LiveData<java.lang.Boolean> hasImageErrorToDisplay = null;
            androidx.lifecycle.LiveData<java.lang.Boolean> isPlaybackLocked = null;
            if (playerViewModel != null) {
                errorVisible = playerViewModel.getErrorVisible();
                hasImageErrorToDisplay = playerViewModel.getHasImageErrorToDisplay();
                isPlaybackLocked = playerViewModel.isPlaybackLocked();
            }
            // Each id keeps one registration: a different LiveData replaces the earlier observer,
            // and null removes it, so switching view models drops observers on the old one.
            updateLiveDataRegistration(2, errorVisible);
            updateLiveDataRegistration(3, hasImageErrorToDisplay);
            updateLiveDataRegistration(4, isPlaybackLocked);
            // safeUnbox turns a null Boolean into false, so a missing view model, LiveData or
            // value counts as false.
            boolean errorVisibleUnbox = ViewDataBinding.safeUnbox(errorVisible != null ? errorVisible.getValue() : null);
            boolean hasImageErrorUnbox = ViewDataBinding.safeUnbox(hasImageErrorToDisplay != null ? hasImageErrorToDisplay.getValue() : null);
            boolean isPlaybackLockedUnbox = ViewDataBinding.safeUnbox(isPlaybackLocked != null ? isPlaybackLocked.getValue() : null);
            // The image's visibility follows hasImageErrorToDisplay alone, while its background
            // depends on errorVisible and isPlaybackLocked together.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.errorImage, hasImageErrorUnbox);
            com.lormefen.agiletv.presentation.common.BindingAdapter.setPlayerErrorBackground(this.errorImage, errorVisibleUnbox, isPlaybackLockedUnbox);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.errorText, errorVisibleUnbox);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            // Runs when the listener bit 0x80 or the full bit is set; the include applies the
            // listener on its own pass.
            this.nextContent.setListener(nextContentListener);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // Runs when the listener bit 0x100 or the full bit is set.
            this.skipAd.setListener(adsListener);
        }
        // Runs the includes' pending bindings after this binding's own, so listeners set just
        // above take effect within the same pass.
        executeBindingsOn(nextContent);
        executeBindingsOn(skipAd);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): nextContent
        flag 1 (0x2L): skipAd
        flag 2 (0x4L): playerViewModelErrorVisible
        flag 3 (0x8L): playerViewModelHasImageErrorToDisplay
        flag 4 (0x10L): playerViewModelIsPlaybackLocked
        flag 5 (0x20L): playerViewModel
        flag 6 (0x40L): playerPreviewListener
        flag 7 (0x80L): nextContentListener
        flag 8 (0x100L): adsListener
        flag 9 (0x200L): null
    flag mapping end*/
    //end
}
