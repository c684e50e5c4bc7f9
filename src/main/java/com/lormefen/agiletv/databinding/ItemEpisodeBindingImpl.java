/*
 * Binds one episode row: a cover image, a recording icon, a progress bar, an expiry icon and text,
 * and a series title. Each setter stores its value, sets one bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits and updates only the views whose mask
 * matches. During that pass it also sets derived bits (0x100 and up) that decide which episode
 * properties get read. Clicks on the root layout go through mCallback106 to
 * _internalCallbackOnClick, which passes the bound episode to the row click listener.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements the click Listener so that the shared OnClickListener object can call back into this
 * binding with its source id.
 */
public class ItemEpisodeBindingImpl extends ItemEpisodeBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null, so there are no included layouts and no id-only views; mapBindings
     * finds views by their binding tags alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * Created once in the constructor with source id 1 and attached to the root layout whenever a
     * full rebind (bit 0x80) runs.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback106;

    public ItemEpisodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 8 slots (indices 0 to 7). Slots 1, 3, 6 and 7 go to the
        // base class fields; slots 0, 2, 4 and 5 stay in this class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemEpisodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tag that mapBindings used to find each view, so the view's tag is free again
        // after mapping.
        this.episodeImage.setTag(null);
        this.episodeRec.setTag(null);
        this.liveSeekbar.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.seriesText.setTag(null);
        // Stores this binding on the root view so that the root can be mapped back to its binding
        // later.
        setRootTag(root);
        // listeners
        mCallback106 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting value of mDirtyFlags with the single full-refresh bit and
        // schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask tested in executeBindings. A full invalidation
                // therefore refreshes every view and also reattaches the click listener and the
                // item width.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including a derived one left over, counts as a pending bind until
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false, which tells the caller this layout has no such variable. A
        // value of the wrong type fails at the cast with ClassCastException.
        boolean variableSet = true;
        if (25 == variableId) {
            setForceHideTitles((Boolean) variable);
        }
        else if (93 == variableId) {
            setShowDateInLabels((Boolean) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((Float) variable);
        }
        else if (23 == variableId) {
            setEpisode((com.lormefen.agiletv.domain.model.EpisodeBO) variable);
        }
        else if (71 == variableId) {
            setPlaceHolderSize((com.lormefen.agiletv.commons.model.PlaceHolderSize) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else if (16 == variableId) {
            setContentDescription((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every notifying setter follows the same order: store the field, set its dirty bit under the
     * lock, notify observers with the variable id, then schedule a rebind.
     */
    public void setForceHideTitles(@Nullable java.lang.Boolean ForceHideTitles) {
        this.mForceHideTitles = ForceHideTitles;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public void setShowDateInLabels(@Nullable java.lang.Boolean ShowDateInLabels) {
        this.mShowDateInLabels = ShowDateInLabels;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(93);
        super.requestRebind();
    }
    public void setEpisode(@Nullable com.lormefen.agiletv.domain.model.EpisodeBO Episode) {
        this.mEpisode = Episode;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public void setPlaceHolderSize(@Nullable com.lormefen.agiletv.commons.model.PlaceHolderSize PlaceHolderSize) {
        this.mPlaceHolderSize = PlaceHolderSize;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    /**
     * This setter only stores the value. It sets no dirty bit and requests no rebind, and
     * executeBindings does not read mScaleFactor.
     */
    public void setScaleFactor(@Nullable java.lang.Float ScaleFactor) {
        this.mScaleFactor = ScaleFactor;
    }
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    public void setContentDescription(@Nullable java.lang.String ContentDescription) {
        this.mContentDescription = ContentDescription;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor is given 0 local fields, so no observable fields are tracked and
        // this method always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset inside the lock. A setter that runs during the pass
            // marks its bit for the next pass instead of having it lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String seriesTextTextEpisodeParseTitleShowDateInLabels = null;
        java.lang.String episodeParseExpirationTime = null;
        boolean episodeIsRecording = false;
        long episodeBookmark = 0;
        com.lormefen.agiletv.domain.model.enums.BookmarkStatus episodeBookmarkStatus = null;
        long episodeStartTime = 0;
        boolean episodeHasCatchup = false;
        boolean episodeIsLiveContent = false;
        // Each bound field is read once into a local, so the whole pass works from one consistent
        // set of values.
        java.lang.Boolean showDateInLabels = mShowDateInLabels;
        boolean text = false;
        int episodeDuration = 0;
        java.lang.Boolean forceHideTitles = mForceHideTitles;
        boolean dateBox = false;
        com.lormefen.agiletv.domain.model.EpisodeBO episode = mEpisode;
        com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize = mPlaceHolderSize;
        java.lang.String episodeCoverImageURL = null;
        java.lang.String contentDescription = mContentDescription;
        boolean episodeHasCatchupEpisodeLiveContent = false;
        java.lang.Long episodeDurationLongValue = null;
        boolean liveSeekbarVisibility = false;
        boolean episodeBookmarkMoreL = false;
        boolean episodeParseExpirationTimeIsEmpty = false;
        boolean episodeParseExpirationTimeIsEmptyJavaLangObjectNull = false;
        boolean episodeDurationMoreEpisodeBookmarkMoreL = false;
        boolean episodeBookmarkMoreEpisodeDurationMoreL = false;
        boolean episodeIsLiveContentJavaLangObjectNull = false;
        boolean episodeBookmarkStatusJavaLangObjectNull = false;

        // safeUnbox turns a null forceHideTitles into false, so the title stays visible by
        // default.
        if ((dirtyFlags & 0x81L) != 0) {
                // read !forceHideTitles
                text = !androidx.databinding.ViewDataBinding.safeUnbox(forceHideTitles);
        }
        if ((dirtyFlags & 0x8aL) != 0) {
                // read showDateInLabels
                dateBox = androidx.databinding.ViewDataBinding.safeUnbox(showDateInLabels);
        }
        if ((dirtyFlags & 0x9aL) != 0) {

                // Episode properties are read again only when bit 0x8 or a full refresh is set.
                // With a null episode they keep their defaults: 0, false or null.
                if ((dirtyFlags & 0x88L) != 0) {
                    if (episode != null) {
                        // read episode.startTime
                        episodeStartTime = episode.getStartTime();
                        // read episode.bookmarkStatus
                        episodeBookmarkStatus = episode.getBookmarkStatus();
                        // read episode.liveContent
                        episodeIsLiveContent = episode.isLiveContent();
                        // read episode.duration
                        episodeDuration = episode.getDuration();
                        // read episode.parseExpirationTime()
                        episodeParseExpirationTime = episode.parseExpirationTime();
                        // read episode.bookmark
                        episodeBookmark = episode.getBookmark();
                        // read episode.recording
                        episodeIsRecording = episode.isRecording();
                    }


                    // Records the live or not-live branch as bit 0x200 or 0x100, so that
                    // hasCatchup is read further down only for live content.
                    if((dirtyFlags & 0x88L) != 0) {
                        if(episodeIsLiveContent) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                        // read episode.duration
                        episodeDurationLongValue = (long) episodeDuration;


                        // read episode.bookmark > 0
                        episodeBookmarkMoreL = (episodeBookmark) > (0L);
                    // Bit 0x800 marks bookmark > 0. The duration comparison below runs only in
                    // that case.
                    if((dirtyFlags & 0x88L) != 0) {
                        if(episodeBookmarkMoreL) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }


                        // read episode.parseExpirationTime().isEmpty()
                        if (episodeParseExpirationTime != null) {
                            // A null expiration string leaves isEmpty false, so its negation is
                            // true and the expiry icon is set visible.
                            episodeParseExpirationTimeIsEmpty = episodeParseExpirationTime.isEmpty();
                        }
                        // read !episode.parseExpirationTime().isEmpty()
                        episodeParseExpirationTimeIsEmptyJavaLangObjectNull = !episodeParseExpirationTimeIsEmpty;
                }

            // The title depends on both the episode and showDateInLabels (mask 0x8a), so it is
            // rebuilt when either one changes.
            if ((dirtyFlags & 0x8aL) != 0) {
                if (episode != null) {
                    // read episode.parseTitle(showDateInLabels)
                    seriesTextTextEpisodeParseTitleShowDateInLabels = episode.parseTitle(dateBox);
                }
            }
            // The cover URL is read again when the episode or the placeholder size changes (mask
            // 0x98), because both feed the single loadImage call.
            if ((dirtyFlags & 0x98L) != 0) {
                if (episode != null) {
                    // read episode.coverImageURL
                    episodeCoverImageURL = episode.getCoverImageURL();
                }
            }
        }
            // Bit 0x200 is set only for live episodes, so hasCatchup keeps its default of false
            // for all other content.
            if((dirtyFlags & 0x200L) != 0) {
                if(episode != null) {
                    // read episode.hasCatchup
                    episodeHasCatchup = episode.getHasCatchup();
                }
            }
            // Example: with bookmark 120 and duration 600, bit 0x800 is set and this gives true.
            // With bookmark 0 the check is skipped and the value stays false.
            if ((dirtyFlags & 0x800L) != 0) {

                    // read episode.duration > 0
                    episodeDurationMoreEpisodeBookmarkMoreL = (episodeDuration) > (0);
            }

            // This combines the branches. For a live episode the expiry flag is hasCatchup; for a
            // non-live one it is true. Example: live with hasCatchup false gives false, and not
            // live gives true.
            if ((dirtyFlags & 0x88L) != 0) {

                        // read !episode.isLiveContent()
                        episodeIsLiveContentJavaLangObjectNull = !episodeIsLiveContent;
                        // read episode.bookmark > 0 ? episode.duration > 0 : false
                        episodeBookmarkMoreEpisodeDurationMoreL = episodeBookmarkMoreL ? episodeDurationMoreEpisodeBookmarkMoreL : false;
                // Bit 0x2000 means real progress exists. Bit 0x1000 sends the choice below to
                // bookmarkStatus instead.
                if((dirtyFlags & 0x88L) != 0) {
                    if(episodeBookmarkMoreEpisodeDurationMoreL) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                        // read episode.isLiveContent() ? episode.hasCatchup : !episode.isLiveContent()
                        episodeHasCatchupEpisodeLiveContent = episodeIsLiveContent ? episodeHasCatchup : episodeIsLiveContentJavaLangObjectNull;
            }
            // This runs only when there is no usable bookmark or duration. Only then does the
            // bookmark status decide whether the bar is visible.
            if((dirtyFlags & 0x1000L) != 0) {
                if(episodeBookmarkStatus != null) {
                    // read episode.bookmarkStatus != null
                    episodeBookmarkStatusJavaLangObjectNull = true;
                }
            }
            // Example: bookmark 120 with duration 600 makes the bar visible whatever the status.
            // Bookmark 0 with a non-null status also shows it. Bookmark 0 with a null status hides
            // it.
            if ((dirtyFlags & 0x88L) != 0) {

                        // read episode.bookmark > 0 && episode.duration > 0 ? true : episode.bookmarkStatus != null
                        liveSeekbarVisibility = episodeBookmarkMoreEpisodeDurationMoreL ? true : episodeBookmarkStatusJavaLangObjectNull;
            }

        if ((dirtyFlags & 0x80L) != 0) {

            // Width adjustment and the click listener are applied only on a full refresh, because
            // none of the variables feed them.
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.episodeImage, null);
            this.mboundView0.setOnClickListener(mCallback106);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            // These five adapter calls share the episode mask, so they always run together from
            // the values worked out above.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.episodeRec, episodeIsRecording);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.liveSeekbar, liveSeekbarVisibility);
            // Duration is passed boxed as a Long, while the bookmark and start time are passed as
            // primitive longs.
            com.lormefen.agiletv.presentation.common.BindingAdapter.setBookmarkProgress(this.liveSeekbar, episodeDurationLongValue, episodeBookmark, episodeStartTime, episodeBookmarkStatus);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView4, episodeParseExpirationTimeIsEmptyJavaLangObjectNull);
            com.lormefen.agiletv.presentation.common.BindingAdapter.setExpireText(this.mboundView5, episodeParseExpirationTime, episodeHasCatchupEpisodeLiveContent);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // The content description is applied only when getBuildSdkInt() is at least 4, and
            // only for a full refresh or a contentDescription change (mask 0xc0).
            if (getBuildSdkInt() >= 4) {
                this.mboundView0.setContentDescription(contentDescription);
            }
        }
        if ((dirtyFlags & 0x98L) != 0) {

            // Loads the cover image into the slot-2 view using the current placeholder size. Here
            // the URL is null when no episode is bound.
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView2, episodeCoverImageURL, placeHolderSize, null);
        }
        if ((dirtyFlags & 0x8aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seriesText, seriesTextTextEpisodeParseTitleShowDateInLabels);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            // Visibility comes from !forceHideTitles, separately from the title text, so hiding
            // titles keeps the text already set.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.seriesText, text);
        }
    }

    /**
     * sourceId is not checked, because this binding creates only one callback, with id 1.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onItemClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;
        // episode
        com.lormefen.agiletv.domain.model.EpisodeBO episode = mEpisode;



        // With no listener set, the click is dropped. If a listener is set, the episode is passed
        // even when it is null.
        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {




            onItemClickListener.onItemClicked(episode);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): forceHideTitles
        flag 1 (0x2L): showDateInLabels
        flag 3 (0x8L): episode
        flag 4 (0x10L): placeHolderSize
        flag 5 (0x20L): onItemClickListener
        flag 6 (0x40L): contentDescription
        flag 7 (0x80L): all bindings
        flag 8 (0x100L): !episode.liveContent
        flag 9 (0x200L): episode.liveContent
        flag 10 (0x400L): episode.bookmark <= 0
        flag 11 (0x800L): episode.bookmark > 0
        flag 12 (0x1000L): !(episode.bookmark > 0 && episode.duration > 0)
        flag 13 (0x2000L): episode.bookmark > 0 && episode.duration > 0
    flag mapping end*/
}
