/*
 * Binds the player track dialog to a PlayerTracksDialogViewModel and observes three of its
 * LiveData values: the dialog type, the subtitle tracks and the audio tracks. setViewModel and
 * each LiveData change OR a distinct dirty bit. executeBindings snapshots the bits and re-reads
 * and re-registers only the affected LiveData. It then pushes the track lists into the two
 * RecyclerViews and toggles button and text visibility by dialog type. Button clicks go through
 * relays with source ids 1 to 3 to the view model's onBack, onOpenPrefs and onCloseClick, with the
 * view model read at click time.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

public class DialogPlayerLanguageBindingImpl extends DialogPlayerLanguageBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 8, 9 and 10 are located by view id. The root at slot 0 and slots 1 to 7 are
        // located by binding tag, and the constructor clears those tags.
        sViewsWithIds.put(R.id.audio_layout, 8);
        sViewsWithIds.put(R.id.subtitle_layout, 9);
        sViewsWithIds.put(R.id.guideline, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;

    public DialogPlayerLanguageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots cover indices 0 through 10, the ones the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DialogPlayerLanguageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 reserves observation slots 0, 1 and 2 for dialogType,
        // subtitleTracks and audioTracks, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[7]
            , (com.lormefen.agiletv.presentation.components.DetailButton) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.audioList.setTag(null);
        this.btnBack.setTag(null);
        this.btnClose.setTag(null);
        this.btnLanguagePreferences.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        this.subtitleList.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 3);
        mCallback10 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 2);
        mCallback9 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit and is part of every mask tested later (0x19, 0x1a,
                // 0x1c, 0x1f), so all LiveData is re-read and all views are refreshed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, telling the caller the variable is not handled here.
        if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerTracksDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerTracksDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in masks 0x19, 0x1a and 0x1c, so a new view model makes executeBindings
            // re-fetch all three LiveData and move the registrations to them.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; an unknown slot returns
        // false and marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDialogType((androidx.lifecycle.LiveData<com.lormefen.agiletv.presentation.ui.dialog.enums.TracksDialogType>) object, fieldId);
            case 1 :
                return onChangeViewModelSubtitleTracks((androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.player.Track>>) object, fieldId);
            case 2 :
                return onChangeViewModelAudioTracks((androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.player.Track>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDialogType(androidx.lifecycle.LiveData<com.lormefen.agiletv.presentation.ui.dialog.enums.TracksDialogType> ViewModelDialogType, int fieldId) {
        // Only fieldId 0 dirties the binding. Returning true tells the base class to schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitleTracks(androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.player.Track>> ViewModelSubtitleTracks, int fieldId) {
        // Example: when the subtitle LiveData emits a new list, bit 0x2 is set and only the 0x1a
        // branches run. subtitleList is refreshed while the audio list and the visibility stay
        // untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAudioTracks(androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.player.Track>> ViewModelAudioTracks, int fieldId) {
        // Sets bit 0x4, which reaches the 0x1c branches that re-read audioTracks and refresh
        // audioList.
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
        // Copied and cleared under the lock, so changes arriving during binding set fresh bits for
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            // These defaults stay false or null when a branch is skipped. Each view update below
            // uses the same mask as the read that fills its value, so a default is never pushed on
            // its own.
            boolean viewModelDialogTypeValueDEFAULTLANGUAGE = false;
            com.lormefen.agiletv.presentation.ui.dialog.enums.TracksDialogType viewModelDialogTypeValue = null;
            androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.player.Track>> viewModelAudioTracks = null;
            com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerTracksDialogViewModel viewModel = mViewModel;
            java.util.List<com.lormefen.agiletv.domain.model.player.Track> viewModelAudioTracksGetValue = null;
            java.util.List<com.lormefen.agiletv.domain.model.player.Track> viewModelSubtitleTracksGetValue = null;
            androidx.lifecycle.LiveData<com.lormefen.agiletv.presentation.ui.dialog.enums.TracksDialogType> viewModelDialogType = null;
            androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.player.Track>> viewModelSubtitleTracks = null;
            boolean viewModelDialogTypeValueTRACKSELECTOR = false;

        // Skips every LiveData read when none of the five defined bits (0x1 to 0x10) is pending.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 covers the dialog type bit, the view model bit and the full-rebind bit.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dialogType
                        viewModelDialogType = viewModel.getDialogType();
                    }
                    // Called even when the LiveData is null, so the slot drops any previous
                    // observation, for example after setViewModel(null).
                    updateLiveDataRegistration(0, viewModelDialogType);


                    // A null LiveData or a null value leaves both type flags false, so every view
                    // tied to them receives false below.
                    if (viewModelDialogType != null) {
                        // read viewModel.dialogType.getValue()
                        viewModelDialogTypeValue = viewModelDialogType.getValue();
                    }


                    // read viewModel.dialogType.getValue() == TracksDialogType.DEFAULT_LANGUAGE
                    viewModelDialogTypeValueDEFAULTLANGUAGE = (viewModelDialogTypeValue) == (com.lormefen.agiletv.presentation.ui.dialog.enums.TracksDialogType.DEFAULT_LANGUAGE);
                    // read viewModel.dialogType.getValue() == TracksDialogType.TRACK_SELECTOR
                    viewModelDialogTypeValueTRACKSELECTOR = (viewModelDialogTypeValue) == (com.lormefen.agiletv.presentation.ui.dialog.enums.TracksDialogType.TRACK_SELECTOR);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitleTracks
                        viewModelSubtitleTracks = viewModel.getSubtitleTracks();
                    }
                    // Registration slot 1 pairs with case 1 in onFieldChange, so a new subtitle
                    // value sets bit 0x2.
                    updateLiveDataRegistration(1, viewModelSubtitleTracks);


                    if (viewModelSubtitleTracks != null) {
                        // read viewModel.subtitleTracks.getValue()
                        viewModelSubtitleTracksGetValue = viewModelSubtitleTracks.getValue();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.audioTracks
                        viewModelAudioTracks = viewModel.getAudioTracks();
                    }
                    // Slot 2 pairs with case 2 in onFieldChange and with bit 0x4.
                    updateLiveDataRegistration(2, viewModelAudioTracks);


                    if (viewModelAudioTracks != null) {
                        // read viewModel.audioTracks.getValue()
                        viewModelAudioTracksGetValue = viewModelAudioTracks.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Passes null when the view model or its audio LiveData is null; how the list handles
            // that is left to setRecyclerViewDataSet.
            com.lormefen.agiletv.presentation.common.BindingAdapter.setRecyclerViewDataSet(this.audioList, viewModelAudioTracksGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Runs only on a full invalidate. The click relays and the preferences button's icon
            // and text come from fixed resources, so nothing else needs to trigger them.
            this.btnBack.setOnClickListener(mCallback9);
            this.btnClose.setOnClickListener(mCallback11);
            this.btnLanguagePreferences.setOnClickListener(mCallback10);
            this.btnLanguagePreferences.setButtonIcon(btnLanguagePreferences.getResources().getString(R.string.icon_pencil));
            this.btnLanguagePreferences.setButtonText(btnLanguagePreferences.getResources().getString(R.string.settings_language_preferences_edit));
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // DEFAULT_LANGUAGE gives true for back, subtitle and title, and TRACK_SELECTOR gives
            // true for close and preferences. Example: type TRACK_SELECTOR passes false, true,
            // true, false, false to these five calls in order.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.btnBack, viewModelDialogTypeValueDEFAULTLANGUAGE);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.btnClose, viewModelDialogTypeValueTRACKSELECTOR);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.btnLanguagePreferences, viewModelDialogTypeValueTRACKSELECTOR);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.subtitle, viewModelDialogTypeValueDEFAULTLANGUAGE);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.title, viewModelDialogTypeValueDEFAULTLANGUAGE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.setRecyclerViewDataSet(this.subtitleList, viewModelSubtitleTracksGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerTracksDialogViewModel viewModel = mViewModel;



        switch(sourceId) {
            // Each case re-checks for null, so clicks made while no view model is set do nothing.
            case 3: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onCloseClick();
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onOpenPrefs();
                }
                break;
            }
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onBack();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.dialogType
        flag 1 (0x2L): viewModel.subtitleTracks
        flag 2 (0x4L): viewModel.audioTracks
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
