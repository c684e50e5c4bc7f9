/*
 * Binds one live-season row from a SeasonBO. The season supplies the channel logo, the title and
 * the formatted episode count, and it sets a checkbox value that is true when periodPVRTaskId is
 * non-null. A click on liveSeason hands the current season to an OnRowItemClickListener. Each
 * setter stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the same lock and refreshes only the views whose mask
 * overlaps them. invalidateAll sets bit 0x8, which every mask includes, so the first pass writes
 * every view and applies the one-time click and checkbox settings.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemLiveSeasonBindingImpl extends ItemLiveSeasonBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts and no id-only views, so mapBindings finds all five views
     * through their binding tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // listeners
    private final android.view.View.OnClickListener mCallback23;

    public ItemLiveSeasonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are used, and indices 0 to 4 are cast to the view types in the order the
        // superclass constructor expects them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemLiveSeasonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.lormefen.agiletv.presentation.components.CustomCheckbox) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // This clears the tags mapBindings used to locate each view.
        this.liveChannelLogo.setTag(null);
        this.liveEpisodesTitle.setTag(null);
        this.liveSeason.setTag(null);
        this.liveSeasonCheckBox.setTag(null);
        this.liveTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // All pending bits are replaced by 0x8 alone. Because masks 0xc and 0x9 both
                // contain it, this one bit still makes the next pass refresh every view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This reports pending work while any bit from a setter or invalidateAll has not yet
            // been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a value by numeric id to its typed setter, and each id matches the one that setter
     * passes to notifyPropertyChanged. An unknown id returns false and changes nothing, while a
     * value of the wrong type for a known id fails at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setContentDescription((java.lang.String) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else if (89 == variableId) {
            setSeason((com.lormefen.agiletv.domain.model.SeasonBO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContentDescription(@Nullable java.lang.String ContentDescription) {
        this.mContentDescription = ContentDescription;
        // Bit 0x1 only reaches mask 0x9, so a new description updates liveSeason's content
        // description and nothing else.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    public void setSeason(@Nullable com.lormefen.agiletv.domain.model.SeasonBO Season) {
        this.mSeason = Season;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside one lock. A setter that runs after this point
        // sets fresh bits, which leads to another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals, so the whole pass works from one snapshot even if a
        // setter runs meanwhile.
        java.lang.String contentDescription = mContentDescription;
        com.lormefen.agiletv.domain.model.SeasonBO season = mSeason;
        java.lang.String channelLogoUrl = null;
        boolean seasonPeriodPVRTaskIdJavaLangObjectNull = false;
        java.lang.String stringFormatDetailRecordingDialogLiveSeasonEpisodesSeasonSeasonEpisodesCount = null;
        java.lang.String seasonTitle = null;
        java.lang.Integer seasonSeasonEpisodesCount = null;

        // For example, after setSeason alone dirtyFlags is 0x4. 0x4 & 0xc is nonzero, so this
        // block runs, while 0x4 & 0x8 and 0x4 & 0x9 are zero, so the listener wiring and the
        // content description are skipped.
        if ((dirtyFlags & 0xcL) != 0) {
                java.lang.String seasonPeriodPVRTaskId = null;

                // With a null season every derived value stays null, so the logo and title are
                // bound with null and the checkbox receives false.
                if (season != null) {
                    // read season.channelLogoUrl
                    channelLogoUrl = season.getChannelLogoUrl();
                    // read season.periodPVRTaskId
                    seasonPeriodPVRTaskId = season.getPeriodPVRTaskId();
                    // read season.seasonEpisodesCount
                    seasonSeasonEpisodesCount = season.getSeasonEpisodesCount();
                    // read season.title
                    seasonTitle = season.getTitle();
                }
            // read season.periodPVRTaskId != null
            seasonPeriodPVRTaskIdJavaLangObjectNull = (seasonPeriodPVRTaskId) != (null);
            // read @string/detail_recording_dialog_live_season_episodes(season.seasonEpisodesCount)
            stringFormatDetailRecordingDialogLiveSeasonEpisodesSeasonSeasonEpisodesCount = liveEpisodesTitle.getResources().getString(com.lormefen.agiletv.R.string.detail_recording_dialog_live_season_episodes, seasonSeasonEpisodesCount);
        }
        // Every view fed by the season is written in this one block, so a season change refreshes
        // the logo, episode text, checkbox value and title together.
        if ((dirtyFlags & 0xcL) != 0) {

            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.liveChannelLogo, channelLogoUrl, com.lormefen.agiletv.commons.model.PlaceHolderSize.SMALL, com.lormefen.agiletv.commons.model.ImageResizeStrategyType.ONLY_HEIGHT);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.liveEpisodesTitle, stringFormatDetailRecordingDialogLiveSeasonEpisodesSeasonSeasonEpisodesCount);
            // The value passed is true exactly when periodPVRTaskId is non-null.
            this.liveSeasonCheckBox.setCheckedValue(seasonPeriodPVRTaskIdJavaLangObjectNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.liveTitle, seasonTitle);
        }
        // This runs only on the invalidate-all pass. It attaches the click callback and applies
        // fixed checkbox settings, all false, which no variable can change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.liveSeason.setOnClickListener(mCallback23);
            this.liveSeasonCheckBox.setBookTypeface(false);
            this.liveSeasonCheckBox.setCheckClickable(false);
            this.liveSeasonCheckBox.setSecondaryColor(false);
        }
        // Mask 0x9 matches a new content description or the first pass, and the call inside is
        // made only when getBuildSdkInt() is at least 4.
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 4

            if (getBuildSdkInt() >= 4) {
                this.liveSeason.setContentDescription(contentDescription);
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes a local field count of 0, so no observed field exists and nothing
        // here can trigger a rebind.
        return false;
    }

    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onItemClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        // season
        com.lormefen.agiletv.domain.model.SeasonBO season = mSeason;
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;



        // A click with no listener set does nothing, and the season handed over is null if none
        // has been set.
        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {


            onItemClickListener.onItemClicked(season);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentDescription
        flag 1 (0x2L): onItemClickListener
        flag 2 (0x4L): season
        flag 3 (0x8L): null
    flag mapping end*/
}
