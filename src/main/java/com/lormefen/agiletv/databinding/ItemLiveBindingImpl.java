/*
 * Binds a LiveBO and its display settings to the item_live views through dirty bits. Each setter
 * stores its value, sets its own bit in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears the bits under a lock and refreshes only the views whose mask matches. Bit
 * 0x200 stands for a full refresh and is part of every mask; invalidateAll sets it, and the
 * constructor calls invalidateAll. Clicks and long clicks on the root reach callback methods that
 * read the current live item and listeners when the event fires, so those listener values need no
 * view refresh.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

/**
 * Implementing both callback listener interfaces lets the two callback objects route events back
 * into the _internalCallback methods below.
 */
public class ItemLiveBindingImpl extends ItemLiveBinding implements com.lormefen.agiletv.generated.callback.OnLongClickListener.Listener, com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only live_label is registered by id, at binding slot 9; mapBindings fills the other
        // slots without entries here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.live_label, 9);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnLongClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ItemLiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns a 10-slot array, indexes 0 to 9, which the private
        // constructor casts into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed as the observed-field count means no observable fields are watched, which
        // matches onFieldChange returning false. The slots used are 0 for the root, 1 for the
        // card, 3 for the recording icon, 6 for the logo, 7 for the progress bar, 8 for the title
        // and 9 for the label.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Each bound view's tag is reset to null once the view has been located.
        this.liveImage.setTag(null);
        this.liveLogo.setTag(null);
        this.liveRec.setTag(null);
        this.liveSeekbar.setTag(null);
        this.liveText.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.rootElement.setTag(null);
        // Registers this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback3 = new com.lormefen.agiletv.generated.callback.OnLongClickListener(this, 2);
        mCallback2 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than ORing them in; 0x200 alone is enough because every
                // mask in executeBindings includes it, so every view is refreshed.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter call or invalidateAll until the next executeBindings clears the
            // bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter and returns true; an unknown id stores nothing and
     * returns false. A value of the wrong type throws ClassCastException at the cast. Example: id
     * 44 with a LiveBO calls setLive and returns true. These ids are the same ones each setter
     * passes to notifyPropertyChanged.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (95 == variableId) {
            setShowIconLabels((Boolean) variable);
        }
        else if (25 == variableId) {
            setForceHideTitles((Boolean) variable);
        }
        else if (55 == variableId) {
            setOnItemLongClickListener((com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((Float) variable);
        }
        else if (71 == variableId) {
            setPlaceHolderSize((com.lormefen.agiletv.commons.model.PlaceHolderSize) variable);
        }
        else if (44 == variableId) {
            setLive((com.lormefen.agiletv.domain.model.LiveBO) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else if (16 == variableId) {
            setContentDescription((java.lang.String) variable);
        }
        else if (109 == variableId) {
            setVisibilityParams((com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value without setting a dirty bit, notifying or requesting a rebind, and
     * executeBindings never reads it, so setting it changes no view.
     */
    public void setShowIconLabels(@Nullable Boolean ShowIconLabels) {
        this.mShowIconLabels = ShowIconLabels;
    }
    /**
     * Same steps as each setter below: store the value, set its own bit under the lock, notify
     * observers with the variable id, then request a rebind. Here bit 0x2 drives the visibility of
     * mboundView4.
     */
    public void setForceHideTitles(@Nullable Boolean ForceHideTitles) {
        this.mForceHideTitles = ForceHideTitles;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    /**
     * Bit 0x4 matches no mask in executeBindings; the long-click callback reads this field when
     * the event fires.
     */
    public void setOnItemLongClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener OnItemLongClickListener) {
        this.mOnItemLongClickListener = OnItemLongClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    /**
     * Bit 0x8 reaches only the 0x208 block, which resizes the card through adjustItemWidth.
     */
    public void setScaleFactor(@Nullable Float ScaleFactor) {
        this.mScaleFactor = ScaleFactor;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    /**
     * Bit 0x10 falls inside the 0x230 mask but not 0x220, so only the cover image is reloaded with
     * the new placeholder size.
     */
    public void setPlaceHolderSize(@Nullable com.lormefen.agiletv.commons.model.PlaceHolderSize PlaceHolderSize) {
        this.mPlaceHolderSize = PlaceHolderSize;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    /**
     * Bit 0x20 matches both 0x230 and 0x220, so a new live item reloads the cover and refreshes
     * the logo, recording icon, progress, title and live-now text.
     */
    public void setLive(@Nullable com.lormefen.agiletv.domain.model.LiveBO Live) {
        this.mLive = Live;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    /**
     * Like 0x4, bit 0x40 has no mask; the click callback reads this field at click time.
     */
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    /**
     * Bit 0x80 only reapplies the root's content description, through the 0x280 block.
     */
    public void setContentDescription(@Nullable java.lang.String ContentDescription) {
        this.mContentDescription = ContentDescription;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Bit 0x100 only reapplies the title visibility, through the 0x300 block.
     */
    public void setVisibilityParams(@Nullable com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams VisibilityParams) {
        this.mVisibilityParams = VisibilityParams;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }

    /**
     * With no observed fields there is nothing to react to, so this never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and cleared in one locked step, so a setter that runs during this pass
        // sets fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is copied to a local once, so every block in this pass uses the same values.
        java.lang.Boolean forceHideTitles = mForceHideTitles;
        java.lang.Float scaleFactor = mScaleFactor;
        com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize = mPlaceHolderSize;
        com.lormefen.agiletv.domain.model.LiveBO live = mLive;
        java.lang.String contentDescription = mContentDescription;
        com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams visibilityParams = mVisibilityParams;

        boolean temForceHideTitles = false;
        // safeUnbox turns null into false, so a null or Boolean.FALSE forceHideTitles yields true
        // here; only Boolean.TRUE yields false.
        if ((dirtyFlags & 0x202L) != 0) {
                    // read !forceHideTitles
                    temForceHideTitles = !safeUnbox(forceHideTitles);
        }
        // These defaults stay in place when live is null: null strings, false flags and zero times
        // are passed on to the adapters as they are.
        java.lang.String liveChannelLogoUrl = null;
        java.lang.String liveSeasonNumber = null;
        java.lang.String liveEpisodeNumber = null;
        boolean liveIsRecording = false;
        long liveStartTime = 0;
        java.lang.String liveTitle = null;
        long liveEndTime = 0;
        java.lang.String liveCoverImageURL = null;
        boolean liveIsLiveNow = false;
        // The outer mask 0x230 covers both live and placeHolderSize, which the cover image needs;
        // the inner 0x220 limits the other reads to a change of live or a full refresh. Example:
        // if only setPlaceHolderSize ran, dirtyFlags is 0x10, so 0x10 & 0x230 is non-zero but 0x10
        // & 0x220 is 0, and only the cover URL is read.
        if ((dirtyFlags & 0x230L) != 0) {
                if (live != null) {
                    // read live.coverImageURL
                    liveCoverImageURL = live.getCoverImageURL();
                }
            if ((dirtyFlags & 0x220L) != 0) {
                if (live != null) {
                    // read live.channelLogoUrl
                    liveChannelLogoUrl = live.getChannelLogoUrl();
                    // read live.seasonNumber
                    liveSeasonNumber = live.getSeasonNumber();
                    // read live.isRecording
                    liveIsRecording = live.isRecording();
                    // read live.startTime
                    liveStartTime = live.getStartTime();
                    // read live.isLiveNow()
                    liveIsLiveNow = live.isLiveNow();
                    // read live.endTime
                    liveEndTime = live.getEndTime();
                    // read live.episodeNumber
                    liveEpisodeNumber = live.getEpisodeNumber();
                }
                // The title is built from the season and episode numbers read just above, so this
                // step must follow that block.
                if (live != null) {
                    // read live.parseTitle(liveSeasonNumber, liveEpisodeNumber, null)
                    liveTitle = live.parseTitle(liveSeasonNumber, liveEpisodeNumber, null);
                }
            }
        }

        // scaleFactor is passed on as it is, including null.
        if ((dirtyFlags & 0x208L) != 0) {
            // api target 1

            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.liveImage, scaleFactor);
        }
        // The logo always uses the SMALL placeholder and a height-only resize, whatever
        // placeHolderSize holds.
        if ((dirtyFlags & 0x220L) != 0) {
            // api target 1

            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.liveLogo, liveChannelLogoUrl, com.lormefen.agiletv.commons.model.PlaceHolderSize.SMALL, com.lormefen.agiletv.commons.model.ImageResizeStrategyType.ONLY_HEIGHT);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.liveRec, liveIsRecording);
            com.lormefen.agiletv.presentation.common.BindingAdapter.setLiveProgress(this.liveSeekbar, liveStartTime, liveEndTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.liveText, liveTitle);
            // mboundView5's visibility follows isLiveNow, while liveRec's follows isRecording.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView5, liveIsLiveNow);
        }
        // When both blocks run, title visibility is applied after setText above.
        if ((dirtyFlags & 0x300L) != 0) {
            // api target 1

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.liveText, visibilityParams, null);
        }
        if ((dirtyFlags & 0x230L) != 0) {
            // api target 1

            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView2, liveCoverImageURL, placeHolderSize, null);
        }
        if ((dirtyFlags & 0x202L) != 0) {
            // api target 1

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView4, temForceHideTitles);
        }
        // Only a full refresh attaches the listeners; because the callbacks read the current
        // fields at event time, a later listener change needs no reattachment.
        if ((dirtyFlags & 0x200L) != 0) {
            // api target 1

            this.rootElement.setOnClickListener(mCallback2);
            this.rootElement.setOnLongClickListener(mCallback3);
        }
        // Runs when contentDescription changes or on a full refresh; the SDK check skips the call
        // on builds below level 4.
        if ((dirtyFlags & 0x280L) != 0) {
            // api target 4

            if (getBuildSdkInt() >= 4) {
                this.rootElement.setContentDescription(contentDescription);
            }
        }
    }
    // callback impls
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {

                // localize variables for thread safety
                // live
                com.lormefen.agiletv.domain.model.LiveBO live = mLive;
                // onItemLongClickListener
                com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener onItemLongClickListener = mOnItemLongClickListener;

        boolean presenterJavaLangObjectNull = false;
        boolean presenterOnItemLongClickPresenterRootElementAdditionalInteraction = false;

        // With no long-click listener the method returns false, so the long press is reported as
        // not handled. Otherwise the listener's result is returned, with rootElement as the view
        // and false as the last argument; live may be null.
        presenterJavaLangObjectNull = ((onItemLongClickListener) != (null));
        if (presenterJavaLangObjectNull) {
                presenterOnItemLongClickPresenterRootElementAdditionalInteraction = onItemLongClickListener.onItemLongClicked(live, rootElement, false);
        }
        return presenterOnItemLongClickPresenterRootElementAdditionalInteraction;
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

                // localize variables for thread safety
                // live
                com.lormefen.agiletv.domain.model.LiveBO live = mLive;
                // onItemClickListener
                com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;

        boolean presenterJavaLangObjectNull = false;

        // Without a click listener the click is ignored; live is passed as it is and may be null.
        presenterJavaLangObjectNull = ((onItemClickListener) != (null));
        if (presenterJavaLangObjectNull) {
            onItemClickListener.onItemClicked(live);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): forceHideTitles
        flag 2 (0x4L): onItemLongClickListener
        flag 3 (0x8L): scaleFactor
        flag 4 (0x10L): placeHolderSize
        flag 5 (0x20L): live
        flag 6 (0x40L): onItemClickListener
        flag 7 (0x80L): contentDescription
        flag 8 (0x100L): visibilityParams
        flag 9 (0x200L): null
    flag mapping end*/
}
