/*
 * Binds a recording-management dialog layout to a content type, an actions listener and a
 * RecordingsDialogViewModel, and decides from them which recording buttons show and which labels
 * they carry. Each setter stores its variable, sets a dirty bit and requests a rebind. Changes to
 * the four observed LiveData values set their own bits through onFieldChange. executeBindings
 * later takes and clears those bits and recomputes only the view properties that depend on them.
 * The nine button clicks go through listeners that carry a source id, and _internalCallbackOnClick
 * turns that id into a call on the current actions listener.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.enums.LiveContentType;
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.RecordingsDialogViewModel;
import com.google.android.material.button.MaterialButton;

/**
 * Implements the callback Listener so each generated OnClickListener can call back into
 * _internalCallbackOnClick with the source id it was built with.
 */
public class DialogRecordingManagementBindingImpl extends DialogRecordingManagementBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts the four views found by id into slots 10-13 of the array that mapBindings fills.
        // The constructor reads slots 0-9 for the root, the buttons and the accept button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recordings_button_list, 10);
        sViewsWithIds.put(R.id.recordings_title, 11);
        sViewsWithIds.put(R.id.live_schedules_container, 12);
        sViewsWithIds.put(R.id.live_schedules_list, 13);
    }
    // views
    private final ConstraintLayout rootLayout;
    /**
     * Buttons from bindings slots 1-8. Only this class reads them. The accept button in slot 9
     * goes to the base class instead.
     */
    private final MaterialButton thisEpisodeButton;
    private final MaterialButton episodeButton;
    private final MaterialButton thisSeasonButton;
    private final MaterialButton seasonButton;
    private final MaterialButton seriesButton;
    private final MaterialButton thisEpisodeOnlyButton;
    private final MaterialButton episodeManagementButton;
    private final MaterialButton seriesManagementButton;
    // listeners
    private final View.OnClickListener mCallback9;
    /**
     * Each listener wraps one source id from 1 to 9. The number in a field name does not match its
     * id: mCallback9 carries id 5 and mCallback14 carries id 9.
     */
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback15;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback16;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback7;

    public DialogRecordingManagementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the size of the bindings array, slots 0 to 13, matching the highest index read in
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DialogRecordingManagementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the count of observable local fields. These are the LiveData slots 0-3 that
        // updateLiveDataRegistration fills and onFieldChange receives as localFieldId.
        super(bindingComponent, root, 4
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the tag on each view once it has been looked up, leaving the tag free.
        this.acceptButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thisEpisodeButton = (com.google.android.material.button.MaterialButton) bindings[1];
        this.thisEpisodeButton.setTag(null);
        this.episodeButton = (com.google.android.material.button.MaterialButton) bindings[2];
        this.episodeButton.setTag(null);
        this.thisSeasonButton = (com.google.android.material.button.MaterialButton) bindings[3];
        this.thisSeasonButton.setTag(null);
        this.seasonButton = (com.google.android.material.button.MaterialButton) bindings[4];
        this.seasonButton.setTag(null);
        this.seriesButton = (com.google.android.material.button.MaterialButton) bindings[5];
        this.seriesButton.setTag(null);
        this.thisEpisodeOnlyButton = (com.google.android.material.button.MaterialButton) bindings[6];
        this.thisEpisodeOnlyButton.setTag(null);
        this.episodeManagementButton = (com.google.android.material.button.MaterialButton) bindings[7];
        this.episodeManagementButton.setTag(null);
        this.seriesManagementButton = (com.google.android.material.button.MaterialButton) bindings[8];
        this.seriesManagementButton.setTag(null);
        // Links the root view to this binding so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        mCallback9 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 5);
        // Listeners are created after the views are assigned, and before invalidateAll schedules
        // the first pass that attaches them.
        mCallback3 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        mCallback15 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 7);
        mCallback8 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 6);
        mCallback4 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 2);
        mCallback16 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 8);
        mCallback6 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 3);
        mCallback14 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 9);
        mCallback7 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 4);
        // initiate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with 0x80. Every group of view updates in
                // executeBindings is guarded by a mask that includes 0x80, so the next pass
                // recomputes and reapplies all of them.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or LiveData change until executeBindings takes and clears
            // the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by variable id to the matching setter. The ids are the same ones each setter
        // passes to notifyPropertyChanged. Any other id returns false, which tells the caller this
        // layout has no such variable.
        boolean variableSet = true;
        if (106 == variableId) {
            setType((com.lormefen.agiletv.domain.model.enums.LiveContentType) variable);
        }
        else if (1 == variableId) {
            setAction((com.lormefen.agiletv.presentation.common.RecordingsActionsListener) variable);
        }
        else if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.dialog.viewmodel.RecordingsDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setType(@Nullable com.lormefen.agiletv.domain.model.enums.LiveContentType Type) {
        // The field is written outside the lock and the bit inside it. Bit 0x10 feeds masks 0xd5,
        // 0xd4 and 0x90, so a new type redoes every visibility decision on the next pass.
        this.mType = Type;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    public void setAction(@Nullable com.lormefen.agiletv.presentation.common.RecordingsActionsListener Action) {
        // Bit 0x20 is in no mask tested by executeBindings, so a new action changes no view.
        // Clicks read mAction at the moment they fire.
        this.mAction = Action;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.dialog.viewmodel.RecordingsDialogViewModel ViewModel) {
        // Bit 0x40 is in every mask except 0x90. So the next pass rereads all four LiveData values
        // from the new view model and re-registers the observer slots on its LiveData objects.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 seasonsVisible, 1
        // hasSeasonRecording, 2 recordOnlyCurrentEmission, 3 hasEpisodeRecording. Returning true
        // asks the base class for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSeasonsVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelHasSeasonRecording((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelRecordOnlyCurrentEmission((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelHasEpisodeRecording((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSeasonsVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSeasonsVisible, int fieldId) {
        // Only fieldId 0 marks the binding dirty. Other ids return false and schedule nothing. Bit
        // 0x1 is picked up by mask 0xd5, which redoes the season button visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasSeasonRecording(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelHasSeasonRecording, int fieldId) {
        // Bit 0x2 is picked up by masks 0xca and 0xc2, which redo the season button label and the
        // episode button label.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecordOnlyCurrentEmission(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelRecordOnlyCurrentEmission, int fieldId) {
        // Bit 0x4 is picked up by masks 0xd5 and 0xd4, which redo the visibility of the episode
        // and season buttons.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasEpisodeRecording(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelHasEpisodeRecording, int fieldId) {
        // Bit 0x8 is picked up by masks 0xca and 0xc8, which redo the episode button label and the
        // episode-management button label.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the bits and clears them under the same lock the setters use. A change that
        // arrives during this pass sets a fresh bit for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveContentType type = mType;
        RecordingsDialogViewModel viewModel = mViewModel;
        LiveData<Boolean> viewModelSeasonsVisible = null;
        LiveData<Boolean> viewModelHasSeasonRecording = null;
        Boolean viewModelHasSeasonRecordingGetValue = null;
        LiveData<Boolean> viewModelHasEpisodeRecording = null;
        LiveData<Boolean> viewModelRecordOnlyCurrentEmission = null;
        Boolean viewModelRecordOnlyCurrentEmissionGetValue = null;
        boolean isTypeSERIES = false;
        boolean isTypeTV_SHOW = false;
        boolean hasSeasonRecording = false;
        boolean hasEpisodeRecording = false;
        boolean hasAnyRecording = false;
        boolean seriesSeasonsVisible = false;
        boolean recordOnlyCurrentEmission = false;
        boolean notRecordOnlyCurrentEmission = false;
        boolean thisEpisodeButtonVisible = false;
        boolean episodeButtonVisible = false;
        boolean thisEpisodeOnlyButtonVisible = false;
        boolean episodeManagementButtonVisible = false;
        boolean thisSeasonButtonVisible = false;
        boolean seasonButtonVisible = false;
        String seasonButtonText = null;
        String episodeButtonText = null;
        String episodeManagementButtonText = null;

        // Bits above 0x80 are added only to the local dirtyFlags during this pass and are never
        // stored back. Each one records which side of a condition was taken, so later blocks read
        // only the LiveData that side needs. A null type makes isTypeSERIES false.
        if ((dirtyFlags & 0xd5L) != 0) {
            // read type.equals(LiveContentType.SERIES)
            isTypeSERIES = (type) != null ? type.equals(LiveContentType.SERIES) : false;
            if ((dirtyFlags & 0xd5L) != 0) {
                if(isTypeSERIES) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // 0x200000 and 0x2000000 mark that the series episode buttons need
            // recordOnlyCurrentEmission and its negation. The non-series bits 0x100000 and
            // 0x1000000 are tested by no later block.
            if ((dirtyFlags & 0xd4L) != 0) {
                if(isTypeSERIES) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x1000000L;
                }
            }
            // Evaluated only under 0xd4. A change to seasonsVisible alone leaves isTypeTV_SHOW
            // false here, but the TV-show results are applied only under 0xd4 and 0x90, and both
            // of those contain only bits that are also in 0xd4.
            if ((dirtyFlags & 0xd4L) != 0) {
                // read type.equals(LiveContentType.TV_SHOW)
                isTypeTV_SHOW = (type) != null ? type.equals(LiveContentType.TV_SHOW) : false;
                if(isTypeTV_SHOW) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                }
            }
        }

        // Bit 0x20 is absent from 0xca, so a new action alone never rereads recording state.
        if ((dirtyFlags & 0xcaL) != 0) {
            if ((dirtyFlags & 0xc2L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasSeasonRecording
                    viewModelHasSeasonRecording = viewModel.getHasSeasonRecording();
                }
                // Points observer slot 1 at this LiveData so that its changes come back through
                // onFieldChange as localFieldId 1.
                updateLiveDataRegistration(1, viewModelHasSeasonRecording);
                if (viewModelHasSeasonRecording != null) {
                    viewModelHasSeasonRecordingGetValue = viewModelHasSeasonRecording.getValue();
                }
                // safeUnbox maps a null LiveData or a null value to false. A missing view model
                // therefore shows the plain, non-management labels.
                hasSeasonRecording = ViewDataBinding.safeUnbox(viewModelHasSeasonRecordingGetValue);
                if(hasSeasonRecording) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
                seasonButtonText = hasSeasonRecording ? seasonButton.getResources().getString(R.string.detail_recording_dialog_season_management) : seasonButton.getResources().getString(R.string.detail_recording_dialog_season);
            }
            if (viewModel != null) {
                // read viewModel.hasEpisodeRecording
                viewModelHasEpisodeRecording = viewModel.getHasEpisodeRecording();
            }
            updateLiveDataRegistration(3, viewModelHasEpisodeRecording);
            hasEpisodeRecording = ViewDataBinding.safeUnbox(viewModelHasEpisodeRecording != null ? viewModelHasEpisodeRecording.getValue() : null);
            if(hasEpisodeRecording) {
                    dirtyFlags |= 0x800000L;
            }
            else {
                    dirtyFlags |= 0x400000L;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if(hasEpisodeRecording) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
                // Example: hasEpisodeRecording true gives the episode-management string. False
                // gives the plain episode string.
                episodeManagementButtonText = hasEpisodeRecording ? episodeManagementButton.getResources().getString(R.string.detail_recording_dialog_episode_management) : episodeManagementButton.getResources().getString(R.string.detail_recording_dialog_episode);
            }
        }

        // Mask 0x2688200 is the union of the branch bits 0x200, 0x8000, 0x80000, 0x200000,
        // 0x400000 and 0x2000000. Each one asks for a value that only the taken side of a
        // condition uses.
        if ((dirtyFlags & 0x2688200L) != 0) {
            if ((dirtyFlags & 0x200L) != 0) {
                if (viewModel != null) {
                    // read viewModel.seasonsVisible
                    viewModelSeasonsVisible = viewModel.getSeasonsVisible();
                }
                updateLiveDataRegistration(0, viewModelSeasonsVisible);
                seriesSeasonsVisible = ViewDataBinding.safeUnbox(viewModelSeasonsVisible != null ? viewModelSeasonsVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x400000L) != 0) {
                if (viewModel != null) {
                    viewModelHasSeasonRecording = viewModel.getHasSeasonRecording();
                }
                updateLiveDataRegistration(1, viewModelHasSeasonRecording);
                hasSeasonRecording = ViewDataBinding.safeUnbox(viewModelHasSeasonRecording != null ? viewModelHasSeasonRecording.getValue() : viewModelHasSeasonRecordingGetValue);
                if ((dirtyFlags & 0xc2L) != 0) {
                    if(hasSeasonRecording) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            // Read when a series or TV-show episode button depends on it, marked by 0x8000,
            // 0x80000, 0x200000 or 0x2000000.
            if ((dirtyFlags & 0x2288000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.recordOnlyCurrentEmission
                    viewModelRecordOnlyCurrentEmission = viewModel.getRecordOnlyCurrentEmission();
                }
                updateLiveDataRegistration(2, viewModelRecordOnlyCurrentEmission);
                if (viewModelRecordOnlyCurrentEmission != null) {
                    viewModelRecordOnlyCurrentEmissionGetValue = viewModelRecordOnlyCurrentEmission.getValue();
                }
                recordOnlyCurrentEmission = ViewDataBinding.safeUnbox(viewModelRecordOnlyCurrentEmissionGetValue);
                // The negation is needed only for episodeButton on series (0x2000000) and for
                // episodeManagementButton on TV shows (0x8000).
                if ((dirtyFlags & 0x2008000L) != 0) {
                    notRecordOnlyCurrentEmission = !recordOnlyCurrentEmission;
                }
            }
        }

        if ((dirtyFlags & 0xd5L) != 0) {
            // read isTypeSERIES ? viewModel.seasonsVisible : false
            seriesSeasonsVisible = (isTypeSERIES) ? seriesSeasonsVisible : false;
            if ((dirtyFlags & 0xd5L) != 0) {
                if(seriesSeasonsVisible) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
            }
        }
        else {
            // When no season-related bit is set, the season visibilities are not applied, so false
            // is only a placeholder.
            seriesSeasonsVisible = false;
        }
        // Example: type SERIES with recordOnlyCurrentEmission false shows episodeButton and hides
        // thisEpisodeButton. Both TV-show buttons are hidden. A null type hides all four.
        if ((dirtyFlags & 0xd4L) != 0) {
            episodeManagementButtonVisible = (isTypeTV_SHOW) ? notRecordOnlyCurrentEmission : false;
            thisEpisodeOnlyButtonVisible = (isTypeTV_SHOW) ? recordOnlyCurrentEmission : false;
            thisEpisodeButtonVisible = (isTypeSERIES) ? recordOnlyCurrentEmission : false;
            episodeButtonVisible = (isTypeSERIES) ? notRecordOnlyCurrentEmission : false;
        }
        if ((dirtyFlags & 0xcaL) != 0) {
            // read viewModel.hasEpisodeRecording ? true : viewModel.hasSeasonRecording
            hasAnyRecording = hasEpisodeRecording ? true : hasSeasonRecording;
            if ((dirtyFlags & 0xcaL) != 0) {
                if(hasAnyRecording) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            // Example: hasEpisodeRecording false and hasSeasonRecording true still gives the
            // episode-management string, because any existing recording counts.
            episodeButtonText = episodeButton.getResources().getString(hasAnyRecording ? R.string.detail_recording_dialog_episode_management : R.string.detail_recording_dialog_episode);
        }
        if ((dirtyFlags & 0x22000L) != 0) {
            if (viewModel != null) {
                viewModelRecordOnlyCurrentEmission = viewModel.getRecordOnlyCurrentEmission();
            }
            updateLiveDataRegistration(2, viewModelRecordOnlyCurrentEmission);
            recordOnlyCurrentEmission = ViewDataBinding.safeUnbox(viewModelRecordOnlyCurrentEmission != null ? viewModelRecordOnlyCurrentEmission.getValue() : viewModelRecordOnlyCurrentEmissionGetValue);
            if ((dirtyFlags & 0x2000L) != 0) {
                notRecordOnlyCurrentEmission = !recordOnlyCurrentEmission;
            }
        }
        if ((dirtyFlags & 0xd5L) != 0) {
            // Example: SERIES, seasonsVisible true and recordOnlyCurrentEmission false show
            // seasonButton and hide thisSeasonButton.
            thisSeasonButtonVisible = (seriesSeasonsVisible) ? recordOnlyCurrentEmission : false;
            seasonButtonVisible = (seriesSeasonsVisible) ? notRecordOnlyCurrentEmission : false;
        }

        // Listeners and fixed labels depend on no variable, so they are set only on a full rebind.
        // Changing the action later needs no rebind, because clicks read mAction.
        if ((dirtyFlags & 0x80L) != 0) {
            this.acceptButton.setOnClickListener(mCallback14);
            this.thisEpisodeButton.setOnClickListener(mCallback3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thisEpisodeButton, thisEpisodeButton.getResources().getString(R.string.detail_recording_dialog_this_episode));
            this.episodeButton.setOnClickListener(mCallback4);
            this.thisSeasonButton.setOnClickListener(mCallback6);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thisSeasonButton, thisSeasonButton.getResources().getString(R.string.detail_recording_dialog_this_season));
            this.seasonButton.setOnClickListener(mCallback7);
            this.seriesButton.setOnClickListener(mCallback9);
            this.thisEpisodeOnlyButton.setOnClickListener(mCallback8);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thisEpisodeOnlyButton, thisEpisodeOnlyButton.getResources().getString(R.string.detail_recording_dialog_this_episode));
            this.episodeManagementButton.setOnClickListener(mCallback15);
            this.seriesManagementButton.setOnClickListener(mCallback16);
        }
        if ((dirtyFlags & 0xd4L) != 0) {
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.thisEpisodeButton, thisEpisodeButtonVisible);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.episodeButton, episodeButtonVisible);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.thisEpisodeOnlyButton, thisEpisodeOnlyButtonVisible);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.episodeManagementButton, episodeManagementButtonVisible);
        }
        if ((dirtyFlags & 0xcaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeButton, episodeButtonText);
        }
        if ((dirtyFlags & 0xd5L) != 0) {
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.thisSeasonButton, thisSeasonButtonVisible);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.seasonButton, seasonButtonVisible);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seasonButton, seasonButtonText);
        }
        // Depends on the type alone. SERIES shows seriesButton, TV_SHOW shows
        // seriesManagementButton, and a null type hides both.
        if ((dirtyFlags & 0x90L) != 0) {
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.seriesButton, isTypeSERIES);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.seriesManagementButton, isTypeTV_SHOW);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeManagementButton, episodeManagementButtonText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mAction is read at click time. If it is null, the click does nothing.
        com.lormefen.agiletv.presentation.common.RecordingsActionsListener action = mAction;
        // action != null
        boolean actionJavaLangObjectNull = false;

        switch(sourceId) {
            // Ids 1, 2, 6 and 7 come from the this-episode, episode, this-episode-only and
            // episode-management buttons and call onRecordEpisode. Ids 3 and 4 call
            // onRecordSeason. Ids 5 and 8 call onRecordSeries. Id 9 calls onAccept.
            case 1: {
                actionJavaLangObjectNull = (action) != (null);
                if (actionJavaLangObjectNull) {
                    action.onRecordEpisode();
                }
                break;
            }
            case 2: {
                actionJavaLangObjectNull = (action) != (null);
                if (actionJavaLangObjectNull) {
                    action.onRecordEpisode();
                }
                break;
            }
            case 3: {
                actionJavaLangObjectNull = (action) != (null);
                if (actionJavaLangObjectNull) {
                    action.onRecordSeason();
                }
                break;
            }
            case 4: {
                actionJavaLangObjectNull = (action) != (null);
                if (actionJavaLangObjectNull) {
                    action.onRecordSeason();
                }
                break;
            }
            case 5: {
                actionJavaLangObjectNull = (action) != (null);
                if (actionJavaLangObjectNull) {
                    action.onRecordSeries();
                }
                break;
            }
            case 6: {
                actionJavaLangObjectNull = (action) != (null);
                if (actionJavaLangObjectNull) {
                    action.onRecordEpisode();
                }
                break;
            }
            case 7: {
                actionJavaLangObjectNull = (action) != (null);
                if (actionJavaLangObjectNull) {
                    action.onRecordEpisode();
                }
                break;
            }
            case 8: {
                actionJavaLangObjectNull = (action) != (null);
                if (actionJavaLangObjectNull) {
                    action.onRecordSeries();
                }
                break;
            }
            case 9: {
                actionJavaLangObjectNull = (action) != (null);
                if (actionJavaLangObjectNull) {
                    action.onAccept();
                }
                break;
            }
        }
    }
    // dirty flag: 0x1-0x8 observed LiveData fields, 0x10 type, 0x20 action, 0x40 viewModel, 0x80 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
