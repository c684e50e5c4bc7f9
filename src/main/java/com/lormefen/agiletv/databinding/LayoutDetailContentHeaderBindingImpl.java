/*
 * Binds the detail-content header layout to a DetailViewModel. The view model's LiveData values
 * drive the text, visibility, padding and progress of the header views, and its two click handlers
 * run when the header buttons are tapped. Each observed LiveData and the view model itself own one
 * bit in the shared mDirtyFlags mask, and any change ORs its bit in under a lock and asks for a
 * rebind. executeBindings then takes and clears that mask, reads only the values whose bits are
 * set, and updates only the views that depend on them. invalidateAll, the view model setter and
 * the per-field change handlers feed the mask, and executeBindings is its only consumer.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.PvrBO;
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus;
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus;
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo;
import com.lormefen.agiletv.presentation.common.BindingAdapter;
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel;

/**
 * Besides binding data, this class receives clicks: its two OnClickListener instances call back
 * into _internalCallbackOnClick with a source id of 1 or 2.
 */
public class LayoutDetailContentHeaderBindingImpl extends LayoutDetailContentHeaderBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no nested
     * bindings to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that are found by id rather than by
     * binding tag; it is filled once in the static block below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the two barriers are located by id, in slots 15 and 16; every other slot from 0 to
        // 14 is filled from the views' binding tags.
        sViewsWithIds.put(R.id.horizontalBarrier, 15);
        sViewsWithIds.put(R.id.barrier, 16);
    }
    // views
    @NonNull
    private final com.google.android.material.progressindicator.LinearProgressIndicator mboundView13;
    /**
     * The second progress indicator, in slot 14, is shown only for content with positive start and
     * end times and is driven by setLiveProgress.
     */
    @NonNull
    private final com.google.android.material.progressindicator.LinearProgressIndicator mboundView14;
    /**
     * Created once in the constructor with source id 1 and attached to btnShowSeries on the first
     * full bind; mCallback22 carries id 2 and is attached to contentDetailPlayInput.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    /**
     * Public entry point: mapBindings walks the root view and returns an array of 17 views,
     * indexed 0 to 16, which the private constructor then distributes.
     */
    public LayoutDetailContentHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the mapped view array; each index must match the slot the layout assigned, or the
     * casts below fail with a ClassCastException.
     */
    private LayoutDetailContentHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 14 passed here is the number of local observable slots, one per LiveData field,
        // numbered 0 to 13 to match onFieldChange and the updateLiveDataRegistration calls.
        super(bindingComponent, root, 14
            , (androidx.constraintlayout.widget.Barrier) bindings[16]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Barrier) bindings[15]
            , (com.lormefen.agiletv.presentation.components.RatingComponent) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[10]
            );
        // Tags were used only to locate views during mapping, so they are cleared once each view
        // sits in its field.
        this.btnShowSeries.setTag(null);
        this.clDetailContentHeader.setTag(null);
        this.clDetailContentShow.setTag(null);
        this.contentDetailAgeRatingImage.setTag(null);
        this.contentDetailDurationText.setTag(null);
        this.contentDetailGenreText.setTag(null);
        this.contentDetailPlayInput.setTag(null);
        this.contentDetailTitleText.setTag(null);
        // Slots 13 and 14 are held in this class's own fields rather than passed to the parent
        // constructor.
        this.mboundView13 = (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[14];
        this.mboundView14.setTag(null);
        this.rating.setTag(null);
        this.txtDetailChannelUnavailable.setTag(null);
        this.txtDetailContentSubtitle.setTag(null);
        this.txtDetailContentTitleRec.setTag(null);
        this.txtDetailContentTvInfo.setTag(null);
        // Tags the root view with this binding so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback21 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // Source ids 1 and 2 are what _internalCallbackOnClick switches on to tell the two buttons
        // apart.
        mCallback22 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 2);
        // Sets bit 0x8000 and schedules the first bind, so every view is filled and the click
        // listeners are attached.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x8000 alone; because every mask tested in executeBindings
     * includes 0x8000 (the 0xc000 part), this bit forces a complete rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough here, because 0x8000 already triggers every
                // binding that any other bit could trigger.
                mDirtyFlags = 0x8000L;
        }
        // Schedules executeBindings to run later, not at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means some view has not yet caught up with its data; the check is made under
        // the same lock that writers use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for variable id 108, the view model; any other id leaves the binding
     * unchanged and returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written outside the lock, and the flag is then set inside it so the next
     * executeBindings sees both; a null view model is accepted and makes every read below fall
     * back to null, false or zero.
     */
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4000 is part of every 0xc... mask, so a new view model re-reads and
            // re-registers all fourteen LiveData fields.
            mDirtyFlags |= 0x4000L;
        }
        // Announces the change under the same id 108 used by setVariable, so observers of this
        // binding's own properties are notified.
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    /**
     * Called when a registered LiveData emits; localFieldId is the slot given to
     * updateLiveDataRegistration, and the return value tells the caller whether a rebind is
     * needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 13 map one to one onto flag bits 0x1 to 0x2000; an unknown slot falls through
        // and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelActionTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelHasRecording((androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.PvrBO>) object, fieldId);
            case 2 :
                return onChangeViewModelIsProgressIndicatorVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelDuration((androidx.lifecycle.LiveData<java.lang.Long>) object, fieldId);
            case 4 :
                return onChangeViewModelHasCatchup((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelShowAction((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelStartTime((androidx.lifecycle.LiveData<java.lang.Long>) object, fieldId);
            case 7 :
                return onChangeViewModelIsChannelUnavailable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelBookmarkStatus((androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.enums.BookmarkStatus>) object, fieldId);
            case 9 :
                return onChangeViewModelBookmarkTime((androidx.lifecycle.LiveData<java.lang.Long>) object, fieldId);
            case 10 :
                return onChangeViewModelMiniInfo((androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo>) object, fieldId);
            case 11 :
                return onChangeViewModelIsEpisodeType((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeViewModelEndTime((androidx.lifecycle.LiveData<java.lang.Long>) object, fieldId);
            case 13 :
                return onChangeViewModelIsSubtitleVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Every onChange handler follows the same pattern: only fieldId 0 marks the slot's bit and
     * reports true, and any other fieldId returns false so no rebind is requested.
     */
    private boolean onChangeViewModelActionTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelActionTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // For example, a new action title sets 0x1, and in executeBindings only the
                    // 0xc001 blocks run, re-reading actionTitle and setting the play button text.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasRecording(androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.PvrBO> ViewModelHasRecording, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsProgressIndicatorVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsProgressIndicatorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDuration(androidx.lifecycle.LiveData<java.lang.Long> ViewModelDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasCatchup(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelHasCatchup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowAction(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowAction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStartTime(androidx.lifecycle.LiveData<java.lang.Long> ViewModelStartTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsChannelUnavailable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsChannelUnavailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBookmarkStatus(androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.enums.BookmarkStatus> ViewModelBookmarkStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBookmarkTime(androidx.lifecycle.LiveData<java.lang.Long> ViewModelBookmarkTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMiniInfo(androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo> ViewModelMiniInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsEpisodeType(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsEpisodeType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEndTime(androidx.lifecycle.LiveData<java.lang.Long> ViewModelEndTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSubtitleVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsSubtitleVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two passes: first it reads the values selected by the dirty bits, adding derived
     * branch bits to the local mask, and then it applies them to the views under masks that list
     * every input each view depends on.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and clearing the shared mask under the lock means that changes
        // arriving during this pass set fresh bits and cause another rebind, instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A single local copy is read so that the whole pass uses one view model, even if
        // setViewModel runs concurrently.
        DetailViewModel viewModel = mViewModel;
        LiveData<String> viewModelActionTitle = null;
        String viewModelActionTitleGetValue = null;
        LiveData<PvrBO> viewModelHasRecording = null;
        PvrBO viewModelHasRecordingGetValue = null;
        AgileRecordingStatus viewModelHasRecordingRecordingStatus = null;
        boolean viewModelHasRecordingNotNull = false;
        boolean viewModelRecordingCompleted = false;
        LiveData<Boolean> viewModelHasCatchup = null;
        Boolean viewModelHasCatchupGetValue = null;
        LiveData<Boolean> viewModelIsProgressIndicatorVisible = null;
        boolean viewModelIsProgressIndicatorVisibleGetValue = false;
        float contentDetailPlayInputPaddingBottom = 0;
        LiveData<Long> viewModelDuration = null;
        Long viewModelDurationGetValue = null;
        LiveData<BookmarkStatus> viewModelBookmarkStatus = null;
        BookmarkStatus viewModelBookmarkStatusGetValue = null;
        LiveData<Long> viewModelBookmarkTime = null;
        Long viewModelBookmarkTimeGetValue = null;
        LiveData<Boolean> viewModelShowAction = null;
        boolean viewModelShowActionGetValue = false;
        LiveData<Long> viewModelStartTime = null;
        Long viewModelStartTimeGetValue = null;
        long viewModelStartTimeGetValueLong = 0;
        boolean viewModelStartTimePositive = false;
        LiveData<Boolean> viewModelIsChannelUnavailable = null;
        boolean viewModelIsChannelUnavailableGetValue = false;
        LiveData<NavigationMiniInfo> viewModelMiniInfo = null;
        NavigationMiniInfo viewModelMiniInfoGetValue = null;
        String viewModelMiniInfoParentalLevel = null;
        String viewModelMiniInfoContentRating = null;
        String viewModelMiniInfoSubtitle = null;
        boolean viewModelMiniInfoTvShow = false;
        String viewModelMiniInfoGenre = null;
        boolean viewModelMiniInfoHasContentRating = false;
        int viewModelMiniInfoYear = 0;
        String viewModelMiniInfoDuration = null;
        boolean viewModelMiniInfoDurationNotEmpty = false;
        long viewModelMiniInfoEndTime = 0;
        String viewModelMiniInfoExpirationTime = null;
        long viewModelMiniInfoStartTime = 0;
        String viewModelMiniInfoTitle = null;
        boolean viewModelMiniInfoTitleNotEmpty = false;
        LiveData<Boolean> viewModelIsEpisodeType = null;
        Boolean viewModelIsEpisodeTypeGetValue = null;
        boolean viewModelIsEpisodeTypeGetValueUnboxed = false;
        LiveData<Long> viewModelEndTime = null;
        long viewModelEndTimeGetValueLong = 0;
        LiveData<Boolean> viewModelIsSubtitleVisible = null;
        boolean viewModelIsSubtitleVisibleGetValue = false;
        boolean viewModelMiniInfoTitleVisible = false;
        boolean viewModelLiveProgressVisible = false;

        // Every mask below includes 0xc000, so a view model change or invalidateAll re-runs each
        // block; the low bits name the LiveData fields whose change also requires the block.
        if ((dirtyFlags & 0xc001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.actionTitle
                    viewModelActionTitle = viewModel.getActionTitle();
                }
                // Moves observation in slot 0 to the current LiveData; when the view model is null
                // this is called with null, which removes the old observer.
                updateLiveDataRegistration(0, viewModelActionTitle);

                if (viewModelActionTitle != null) {
                    // read viewModel.actionTitle.getValue()
                    viewModelActionTitleGetValue = viewModelActionTitle.getValue();
                }
        }
        // 0xc412 means hasRecording (0x2), hasCatchup (0x10) or miniInfo (0x400); miniInfo is
        // included because setLiveExpireText combines these values with miniInfo's times.
        if ((dirtyFlags & 0xc412L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasRecording
                    viewModelHasRecording = viewModel.getHasRecording();
                    // read viewModel.hasCatchup
                    viewModelHasCatchup = viewModel.getHasCatchup();
                }
                // Slots 1 and 4 are registered together because this block always reads both.
                updateLiveDataRegistration(1, viewModelHasRecording);
                updateLiveDataRegistration(4, viewModelHasCatchup);

                if (viewModelHasRecording != null) {
                    // read viewModel.hasRecording.getValue()
                    viewModelHasRecordingGetValue = viewModelHasRecording.getValue();
                }
                if (viewModelHasCatchup != null) {
                    // read viewModel.hasCatchup.getValue()
                    viewModelHasCatchupGetValue = viewModelHasCatchup.getValue();
                }
                // The status is read only from a non-null recording, so with no recording both
                // derived booleans below come out false.
                if (viewModelHasRecordingGetValue != null) {
                    // read viewModel.hasRecording.getValue().getRecordingStatus()
                    viewModelHasRecordingRecordingStatus = viewModelHasRecordingGetValue.getRecordingStatus();
                }
                // read viewModel.hasRecording.getValue() != null
                viewModelHasRecordingNotNull = viewModelHasRecordingGetValue != null;
                // read viewModel.hasRecording.getValue().getRecordingStatus() == AgileRecordingStatus.COMPLETED
                viewModelRecordingCompleted = viewModelHasRecordingRecordingStatus == AgileRecordingStatus.COMPLETED;
        }
        // Drives both the visibility of the first progress indicator and the play button's bottom
        // padding.
        if ((dirtyFlags & 0xc004L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isProgressIndicatorVisible
                    viewModelIsProgressIndicatorVisible = viewModel.isProgressIndicatorVisible();
                }
                // Registration happens even when the value is null, so a later emission still
                // reaches onFieldChange slot 2.
                updateLiveDataRegistration(2, viewModelIsProgressIndicatorVisible);

                // read viewModel.isProgressIndicatorVisible.getValue()
                viewModelIsProgressIndicatorVisibleGetValue = ViewDataBinding.safeUnbox(viewModelIsProgressIndicatorVisible != null ? viewModelIsProgressIndicatorVisible.getValue() : null);
                // A null value is unboxed to false, which selects the smaller dimen_9 padding;
                // true selects dimen_15.
                if ((dirtyFlags & 0xc004L) != 0) {
                    if (viewModelIsProgressIndicatorVisibleGetValue) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                // read isProgressIndicatorVisible ? dimen_15 : dimen_9
                contentDetailPlayInputPaddingBottom = contentDetailPlayInput.getResources().getDimension(viewModelIsProgressIndicatorVisibleGetValue ? R.dimen.dimen_15 : R.dimen.dimen_9);
        }
        // 0xc348 covers duration (0x8), startTime (0x40), bookmarkStatus (0x100) and bookmarkTime
        // (0x200), the four inputs to setBookmarkProgress; startTime itself is read in the next
        // block but one.
        if ((dirtyFlags & 0xc348L) != 0) {
                if (viewModel != null) {
                    // read viewModel.duration
                    viewModelDuration = viewModel.getDuration();
                    // read viewModel.bookmarkStatus
                    viewModelBookmarkStatus = viewModel.getBookmarkStatus();
                    // read viewModel.bookmarkTime
                    viewModelBookmarkTime = viewModel.getBookmarkTime();
                }
                updateLiveDataRegistration(3, viewModelDuration);
                updateLiveDataRegistration(8, viewModelBookmarkStatus);
                updateLiveDataRegistration(9, viewModelBookmarkTime);

                if (viewModelDuration != null) {
                    // read viewModel.duration.getValue()
                    viewModelDurationGetValue = viewModelDuration.getValue();
                }
                if (viewModelBookmarkStatus != null) {
                    // read viewModel.bookmarkStatus.getValue()
                    viewModelBookmarkStatusGetValue = viewModelBookmarkStatus.getValue();
                }
                if (viewModelBookmarkTime != null) {
                    // read viewModel.bookmarkTime.getValue()
                    viewModelBookmarkTimeGetValue = viewModelBookmarkTime.getValue();
                }
        }
        // A null LiveData or a null value unboxes to false, so the show-action container gets
        // false.
        if ((dirtyFlags & 0xc020L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showAction
                    viewModelShowAction = viewModel.getShowAction();
                }
                updateLiveDataRegistration(5, viewModelShowAction);

                // read viewModel.showAction.getValue()
                viewModelShowActionGetValue = ViewDataBinding.safeUnbox(viewModelShowAction != null ? viewModelShowAction.getValue() : null);
        }
        // 0xd348 is the union of the bookmark-progress inputs and endTime (0x1000), because
        // startTime feeds both setBookmarkProgress and the live-progress bar.
        if ((dirtyFlags & 0xd348L) != 0) {
                if (viewModel != null) {
                    // read viewModel.startTime
                    viewModelStartTime = viewModel.getStartTime();
                }
                updateLiveDataRegistration(6, viewModelStartTime);

                if (viewModelStartTime != null) {
                    // read viewModel.startTime.getValue()
                    viewModelStartTimeGetValue = viewModelStartTime.getValue();
                }
                // The numeric start time is needed only by the live-progress bindings (0xd040); a
                // null start unboxes to 0 and counts as not positive.
                if ((dirtyFlags & 0xd040L) != 0) {
                    viewModelStartTimeGetValueLong = ViewDataBinding.safeUnbox(viewModelStartTimeGetValue);
                    // read viewModel.startTime.getValue() > 0L
                    viewModelStartTimePositive = viewModelStartTimeGetValueLong > 0L;
                    if ((dirtyFlags & 0xd040L) != 0) {
                        if (viewModelStartTimePositive) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                    }
                }
        }
        // Read only when the channel flag or the view model changes; a missing value unboxes to
        // false.
        if ((dirtyFlags & 0xc080L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isChannelUnavailable
                    viewModelIsChannelUnavailable = viewModel.isChannelUnavailable();
                }
                updateLiveDataRegistration(7, viewModelIsChannelUnavailable);

                // read viewModel.isChannelUnavailable.getValue()
                viewModelIsChannelUnavailableGetValue = ViewDataBinding.safeUnbox(viewModelIsChannelUnavailable != null ? viewModelIsChannelUnavailable.getValue() : null);
        }
        // 0xcc12 covers miniInfo itself plus the three fields that are combined with it:
        // hasRecording, hasCatchup and isEpisodeType.
        if ((dirtyFlags & 0xcc12L) != 0) {
                if (viewModel != null) {
                    // read viewModel.miniInfo
                    viewModelMiniInfo = viewModel.getMiniInfo();
                }
                updateLiveDataRegistration(10, viewModelMiniInfo);

                if (viewModelMiniInfo != null) {
                    // read viewModel.miniInfo.getValue()
                    viewModelMiniInfoGetValue = viewModelMiniInfo.getValue();
                }

                // A null miniInfo leaves every field at its default, and a null duration counts as
                // not empty, so the duration view receives true; only an empty string gives false.
                if ((dirtyFlags & 0xc400L) != 0) {
                        if (viewModelMiniInfoGetValue != null) {
                            // read viewModel.miniInfo.getValue().getParentalLevel()
                            viewModelMiniInfoParentalLevel = viewModelMiniInfoGetValue.getParentalLevel();
                            // read viewModel.miniInfo.getValue().getContentRating()
                            viewModelMiniInfoContentRating = viewModelMiniInfoGetValue.getContentRating();
                            // read viewModel.miniInfo.getValue().getSubtitle()
                            viewModelMiniInfoSubtitle = viewModelMiniInfoGetValue.getSubtitle();
                            // read viewModel.miniInfo.getValue().isTVShow()
                            viewModelMiniInfoTvShow = viewModelMiniInfoGetValue.isTVShow();
                            // read viewModel.miniInfo.getValue().getGenre()
                            viewModelMiniInfoGenre = viewModelMiniInfoGetValue.getGenre();
                            // read viewModel.miniInfo.getValue().hasContentRating()
                            viewModelMiniInfoHasContentRating = viewModelMiniInfoGetValue.hasContentRating();
                            // read viewModel.miniInfo.getValue().getYear()
                            viewModelMiniInfoYear = viewModelMiniInfoGetValue.getYear();
                            // read viewModel.miniInfo.getValue().getDuration()
                            viewModelMiniInfoDuration = viewModelMiniInfoGetValue.getDuration();
                        }
                        // read !viewModel.miniInfo.getValue().getDuration().isEmpty()
                        viewModelMiniInfoDurationNotEmpty = !(viewModelMiniInfoDuration != null ? viewModelMiniInfoDuration.isEmpty() : false);
                }
                // The start, end and expiration times are re-read when recording or catchup
                // changes, because setLiveExpireText needs them alongside those flags.
                if ((dirtyFlags & 0xc412L) != 0) {
                        if (viewModelMiniInfoGetValue != null) {
                            // read viewModel.miniInfo.getValue().getEndTime()
                            viewModelMiniInfoEndTime = viewModelMiniInfoGetValue.getEndTime();
                            // read viewModel.miniInfo.getValue().getExpirationTime()
                            viewModelMiniInfoExpirationTime = viewModelMiniInfoGetValue.getExpirationTime();
                            // read viewModel.miniInfo.getValue().getStartTime()
                            viewModelMiniInfoStartTime = viewModelMiniInfoGetValue.getStartTime();
                        }
                }
                // The title is read when miniInfo or isEpisodeType changes, since the title's
                // visibility depends on both.
                if ((dirtyFlags & 0xcc00L) != 0) {
                        if (viewModelMiniInfoGetValue != null) {
                            // read viewModel.miniInfo.getValue().getTitle()
                            viewModelMiniInfoTitle = viewModelMiniInfoGetValue.getTitle();
                        }
                        // read !viewModel.miniInfo.getValue().getTitle().isEmpty()
                        viewModelMiniInfoTitleNotEmpty = !(viewModelMiniInfoTitle != null ? viewModelMiniInfoTitle.isEmpty() : false);
                        // A non-empty title (or a null one, which counts as not empty) sets
                        // 0x80000 so the title-visibility step further down runs; an empty title
                        // leaves viewModelMiniInfoTitleVisible false.
                        if ((dirtyFlags & 0xcc00L) != 0) {
                            if (viewModelMiniInfoTitleNotEmpty) {
                                    dirtyFlags |= 0x80000L;
                            }
                            else {
                                    dirtyFlags |= 0x40000L;
                            }
                        }
                }
        }
        // Unboxes to false when the view model, the LiveData or its value is null, so
        // btnShowSeries then receives false.
        if ((dirtyFlags & 0xc800L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isEpisodeType
                    viewModelIsEpisodeType = viewModel.isEpisodeType();
                }
                updateLiveDataRegistration(11, viewModelIsEpisodeType);

                if (viewModelIsEpisodeType != null) {
                    // read viewModel.isEpisodeType.getValue()
                    viewModelIsEpisodeTypeGetValue = viewModelIsEpisodeType.getValue();
                }
                viewModelIsEpisodeTypeGetValueUnboxed = ViewDataBinding.safeUnbox(viewModelIsEpisodeTypeGetValue);
        }
        // 0xd040 is startTime or endTime; a missing end time unboxes to 0.
        if ((dirtyFlags & 0xd040L) != 0) {
                if (viewModel != null) {
                    // read viewModel.endTime
                    viewModelEndTime = viewModel.getEndTime();
                }
                updateLiveDataRegistration(12, viewModelEndTime);

                // read viewModel.endTime.getValue()
                viewModelEndTimeGetValueLong = ViewDataBinding.safeUnbox(viewModelEndTime != null ? viewModelEndTime.getValue() : null);
        }
        // 0xe000 is isSubtitleVisible (0x2000) together with the 0xc000 full-rebind bits.
        if ((dirtyFlags & 0xe000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isSubtitleVisible
                    viewModelIsSubtitleVisible = viewModel.isSubtitleVisible();
                }
                updateLiveDataRegistration(13, viewModelIsSubtitleVisible);

                // read viewModel.isSubtitleVisible.getValue()
                viewModelIsSubtitleVisibleGetValue = ViewDataBinding.safeUnbox(viewModelIsSubtitleVisible != null ? viewModelIsSubtitleVisible.getValue() : null);
        }
        // batch finished

        if ((dirtyFlags & 0x200000L) != 0) {
            // read viewModel.startTime.getValue() > 0L && viewModel.endTime.getValue() > 0L
            viewModelLiveProgressVisible = viewModelEndTimeGetValueLong > 0L;
        }
        // isEpisodeType is read again here because a pass triggered only by miniInfo (0x400) skips
        // the 0xc800 block, and the title's visibility would otherwise use a stale false.
        if ((dirtyFlags & 0x80000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isEpisodeType
                    viewModelIsEpisodeType = viewModel.isEpisodeType();
                }
                updateLiveDataRegistration(11, viewModelIsEpisodeType);

                if (viewModelIsEpisodeType != null) {
                    // read viewModel.isEpisodeType.getValue()
                    viewModelIsEpisodeTypeGetValue = viewModelIsEpisodeType.getValue();
                }
                // The title is shown only if it is not empty and the content is not an episode;
                // for example, a non-empty title with isEpisodeType true gives false.
                viewModelIsEpisodeTypeGetValueUnboxed = ViewDataBinding.safeUnbox(viewModelIsEpisodeTypeGetValue);
                // read !viewModel.miniInfo.getValue().getTitle().isEmpty() && !isEpisode
                viewModelMiniInfoTitleVisible = !viewModelIsEpisodeTypeGetValueUnboxed;
        }
        // batch finished

        if ((dirtyFlags & 0x8000L) != 0) {
            // Only bit 0x8000 attaches the listeners, so they are set on the first bind and after
            // each invalidateAll, but not on ordinary data changes.
            this.btnShowSeries.setOnClickListener(mCallback21);
            this.contentDetailPlayInput.setOnClickListener(mCallback22);
        }
        // Everything taken directly from miniInfo is applied together whenever miniInfo or the
        // view model changes.
        if ((dirtyFlags & 0xc400L) != 0) {
            TextViewBindingAdapter.setText(this.btnShowSeries, viewModelMiniInfoTitle);
            BindingAdapter.parentalLevel(this.contentDetailAgeRatingImage, viewModelMiniInfoParentalLevel);
            TextViewBindingAdapter.setText(this.contentDetailDurationText, viewModelMiniInfoDuration);
            BindingAdapter.changeVisibility(this.contentDetailDurationText, viewModelMiniInfoDurationNotEmpty);
            // The genre and the year are passed to setGenreYear together with the constant 36.
            BindingAdapter.setGenreYear(this.contentDetailGenreText, viewModelMiniInfoGenre, viewModelMiniInfoYear, 36);
            TextViewBindingAdapter.setText(this.contentDetailTitleText, viewModelMiniInfoTitle);
            BindingAdapter.changeVisibility(this.rating, viewModelMiniInfoHasContentRating);
            this.rating.setRatingTextValue(viewModelMiniInfoContentRating);
            // The subtitle is formatted from the TV-show flag, the start time and the subtitle
            // text; the start time comes from the 0xc412 block, which also runs whenever 0xc400 is
            // set.
            BindingAdapter.setItemTitle(this.txtDetailContentSubtitle, viewModelMiniInfoTvShow, viewModelMiniInfoStartTime, viewModelMiniInfoSubtitle, Boolean.TRUE, null);
        }
        // btnShowSeries is visible for episodes; it was given the miniInfo title as its text
        // above.
        if ((dirtyFlags & 0xc800L) != 0) {
            BindingAdapter.changeVisibility(this.btnShowSeries, viewModelIsEpisodeTypeGetValueUnboxed);
        }
        if ((dirtyFlags & 0xc020L) != 0) {
            BindingAdapter.changeVisibility(this.clDetailContentShow, viewModelShowActionGetValue);
        }
        // The padding and the first indicator's visibility both come from the same
        // isProgressIndicatorVisible value.
        if ((dirtyFlags & 0xc004L) != 0) {
            ViewBindingAdapter.setPaddingBottom(this.contentDetailPlayInput, contentDetailPlayInputPaddingBottom);
            BindingAdapter.changeVisibility(this.mboundView13, viewModelIsProgressIndicatorVisibleGetValue);
        }
        // A null title is passed through to the text adapter unchanged.
        if ((dirtyFlags & 0xc001L) != 0) {
            TextViewBindingAdapter.setText(this.contentDetailPlayInput, viewModelActionTitleGetValue);
        }
        // Title visibility changes when either the title or the episode flag changes, hence the
        // 0xcc00 mask.
        if ((dirtyFlags & 0xcc00L) != 0) {
            BindingAdapter.changeVisibility(this.contentDetailTitleText, viewModelMiniInfoTitleVisible);
        }
        if ((dirtyFlags & 0xc348L) != 0) {
            // All four inputs are boxed and may be null here; how nulls are handled is left to
            // setBookmarkProgress.
            BindingAdapter.setBookmarkProgress(this.mboundView13, viewModelDurationGetValue, viewModelBookmarkTimeGetValue, viewModelStartTimeGetValue, viewModelBookmarkStatusGetValue);
        }
        // liveProgressVisible is computed only when startTime is positive (bit 0x200000), so it is
        // true only when both start and end are above zero; for example, start 1000 and end 2000
        // shows the bar, while start 0 hides it without checking end.
        if ((dirtyFlags & 0xd040L) != 0) {
            BindingAdapter.changeVisibility(this.mboundView14, viewModelStartTimePositive && viewModelLiveProgressVisible);
            // The unboxed start and end are passed even when the bar is hidden, so a null start or
            // end reaches the adapter as 0.
            BindingAdapter.setLiveProgress(this.mboundView14, viewModelStartTimeGetValueLong, viewModelEndTimeGetValueLong);
        }
        if ((dirtyFlags & 0xc080L) != 0) {
            BindingAdapter.changeVisibility(this.txtDetailChannelUnavailable, viewModelIsChannelUnavailableGetValue);
        }
        // Subtitle visibility is driven only by isSubtitleVisible; its text is set in the miniInfo
        // block above.
        if ((dirtyFlags & 0xe000L) != 0) {
            BindingAdapter.changeVisibility(this.txtDetailContentSubtitle, viewModelIsSubtitleVisibleGetValue);
        }
        // The recording label is visible whenever a recording object exists, whatever its status.
        if ((dirtyFlags & 0xc002L) != 0) {
            BindingAdapter.changeVisibility(this.txtDetailContentTitleRec, viewModelHasRecordingNotNull);
        }
        if ((dirtyFlags & 0xc412L) != 0) {
            // Combines miniInfo's three time values with the catchup flag (which may be null) and
            // the two recording booleans.
            BindingAdapter.setLiveExpireText(this.txtDetailContentTvInfo, viewModelMiniInfoStartTime, viewModelMiniInfoEndTime, viewModelMiniInfoExpirationTime, viewModelHasCatchupGetValue, viewModelHasRecordingNotNull, viewModelRecordingCompleted);
        }
    }

    /**
     * Shared handler for both click listeners; sourceId 1 comes from btnShowSeries through
     * mCallback21, and 2 from contentDetailPlayInput through mCallback22.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel viewModel = mViewModel;
        // The null check below guards against clicks arriving before a view model is set, or after
        // it has been cleared.
        boolean viewModelJavaLangObjectNull = false;

        // Any source id other than 1 or 2 matches no case and does nothing.
        switch(sourceId) {
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // The series button asks the view model to navigate to the series.
                    viewModel.navigateSeries();
                }
                break;
            }
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // The play/action button forwards the tap to the view model's watch handler.
                    viewModel.onWatchClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.actionTitle
        flag 1 (0x2L): viewModel.hasRecording
        flag 2 (0x4L): viewModel.isProgressIndicatorVisible
        flag 3 (0x8L): viewModel.duration
        flag 4 (0x10L): viewModel.hasCatchup
        flag 5 (0x20L): viewModel.showAction
        flag 6 (0x40L): viewModel.startTime
        flag 7 (0x80L): viewModel.isChannelUnavailable
        flag 8 (0x100L): viewModel.bookmarkStatus
        flag 9 (0x200L): viewModel.bookmarkTime
        flag 10 (0x400L): viewModel.miniInfo
        flag 11 (0x800L): viewModel.isEpisodeType
        flag 12 (0x1000L): viewModel.endTime
        flag 13 (0x2000L): viewModel.isSubtitleVisible
        flag 14 (0x4000L): viewModel
        flag 15 (0x8000L): null
        flag 16 (0x10000L): viewModel.isProgressIndicatorVisible.getValue() is false
        flag 17 (0x20000L): viewModel.isProgressIndicatorVisible.getValue() is true
        flag 18 (0x40000L): viewModel.miniInfo.getValue().getTitle() is empty
        flag 19 (0x80000L): viewModel.miniInfo.getValue().getTitle() is not empty
        flag 20 (0x100000L): viewModel.startTime.getValue() <= 0L
        flag 21 (0x200000L): viewModel.startTime.getValue() > 0L
    flag mapping end*/
}
