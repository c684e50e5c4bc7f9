/*
 * Binds one recording (PvrBO) and its display options to a card row, and routes taps and long
 * presses on the row back to the caller's listeners. Each setter stores its value, sets its own
 * bit in mDirtyFlags and asks for a rebind. executeBindings then takes a snapshot of the bits,
 * clears them and updates only the views whose inputs changed. It also sets extra branch bits
 * (0x2000 and up) along the way, so that later steps read only the PvrBO values the chosen branch
 * needs. The constructor ends in invalidateAll, so the first pass sets every view and attaches
 * both click callbacks.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.PvrBO;
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus;
import com.lormefen.agiletv.generated.callback.OnClickListener;
import com.lormefen.agiletv.generated.callback.OnLongClickListener;
import com.lormefen.agiletv.presentation.common.BindingAdapter;
import com.lormefen.agiletv.presentation.common.MobileBindingAdapter;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Implements both callback listener interfaces so that the shared OnClickListener and
 * OnLongClickListener wrappers can call back into this binding with a source id.
 */
public class ItemPvrBindingImpl extends ItemPvrBinding implements OnLongClickListener.Listener, OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that have an id but no binding expression; only ll_bottom_text, at slot 13 of
     * the bindings array, so the base class can still receive it.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_bottom_text, 13);
    }

    /**
     * Source id 2, matching the argument given at construction; the long-click handler ignores the
     * id because this is the only long-click callback.
     */
    private final View.OnLongClickListener mCallback100;
    private final View.OnClickListener mCallback99;
    // views
    private final ImageView mboundView2;
    /**
     * Shows the recording number.
     */
    private final TextView mboundView4;
    /**
     * Shown only while the bookmark is in progress.
     */
    private final ImageView mboundView6;
    /**
     * Shown when the expiration text is not empty.
     */
    private final ImageView mboundView7;
    /**
     * Receives the expiration text through setExpireText.
     */
    private final TextView mboundView8;

    /**
     * Bit 0x1 is textVisibilityParams, 0x2 is pvr, 0x4 isInsideChildList, 0x10 the long-click
     * listener, 0x20 dateVisibilityParams, 0x40 contentDescription, 0x100 showIconLabels, 0x200
     * scaleFactor, 0x400 placeHolderSize, 0x800 the click listener and 0x1000 a full rebind. The
     * starting value of -1 is replaced by invalidateAll before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public ItemPvrBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds the 14 views of the layout through their tags and ids and puts them in one array
        // indexed by binding slot; the private constructor below unpacks that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemPvrBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[9]
            , (ConstraintLayout) bindings[13]
            , (TextView) bindings[12]
            , (CardView) bindings[1]
            , (ImageView) bindings[5]
            , (LinearProgressIndicator) bindings[10]
            , (TextView) bindings[11]
            , (ConstraintLayout) bindings[0]
            , (CardView) bindings[3]
            );
        // Clears the tags that were used to locate each view, after the views have been captured
        // into fields.
        this.liveLogo.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.pvrDate.setTag(null);
        this.pvrImage.setTag(null);
        this.pvrRec.setTag(null);
        this.pvrSeekbar.setTag(null);
        this.pvrText.setTag(null);
        this.rootElement.setTag(null);
        this.totalItems.setTag(null);
        // Links the root view to this binding so that the binding can be looked up from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback100 = new OnLongClickListener(this, 2);
        mCallback99 = new OnClickListener(this, 1);
        // Marks everything dirty so that the first executeBindings pass fills in every view and
        // registers the click callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 is part of every mask that executeBindings checks, so this one bit forces
                // every view update, including the listener step that runs only on a full rebind.
                mDirtyFlags = 0x1000L;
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

    /**
     * Dispatches on the binding variable id and casts to that variable's type. A wrong type throws
     * ClassCastException. An unknown id returns false so the caller can tell the variable does not
     * belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (103 == variableId) {
            setTextVisibilityParams((ItemTitleVisibilityParams) variable);
        }
        else if (80 == variableId) {
            setPvr((PvrBO) variable);
        }
        else if (34 == variableId) {
            setIsInsideChildList((Boolean) variable);
        }
        else if (94 == variableId) {
            setShowExpanded((Boolean) variable);
        }
        else if (55 == variableId) {
            setOnItemLongClickListener((OnRowItemLongClickListener) variable);
        }
        else if (18 == variableId) {
            setDateVisibilityParams((ItemTitleVisibilityParams) variable);
        }
        else if (16 == variableId) {
            setContentDescription((String) variable);
        }
        else if (96 == variableId) {
            setShowLabels((Boolean) variable);
        }
        else if (95 == variableId) {
            setShowIconLabels((Boolean) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((Float) variable);
        }
        else if (71 == variableId) {
            setPlaceHolderSize((PlaceHolderSize) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((OnRowItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTextVisibilityParams(@Nullable ItemTitleVisibilityParams TextVisibilityParams) {
        this.mTextVisibilityParams = TextVisibilityParams;
        synchronized(this) {
            // The flag is set under the lock that executeBindings also uses, so a change made
            // during a pass is kept for the next one rather than lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    @Override
    public void setPvr(@Nullable PvrBO Pvr) {
        this.mPvr = Pvr;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }
    @Override
    public void setIsInsideChildList(@Nullable Boolean IsInsideChildList) {
        this.mIsInsideChildList = IsInsideChildList;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setShowExpanded(@Nullable Boolean showExpanded) {
        this.mShowExpanded = showExpanded;
    }
    @Override
    public void setOnItemLongClickListener(@Nullable OnRowItemLongClickListener OnItemLongClickListener) {
        this.mOnItemLongClickListener = OnItemLongClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setDateVisibilityParams(@Nullable ItemTitleVisibilityParams DateVisibilityParams) {
        this.mDateVisibilityParams = DateVisibilityParams;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setContentDescription(@Nullable String contentDescription) {
        this.mContentDescription = contentDescription;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setShowLabels(@Nullable Boolean showLabels) {
        this.mShowLabels = showLabels;
    }
    public void setShowIconLabels(@Nullable Boolean showIconLabels) {
        this.mShowIconLabels = showIconLabels;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }
    public void setScaleFactor(@Nullable Float ScaleFactor) {
        this.mScaleFactor = ScaleFactor;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    public void setPlaceHolderSize(@Nullable PlaceHolderSize PlaceHolderSize) {
        this.mPlaceHolderSize = PlaceHolderSize;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    public void setOnItemClickListener(@Nullable OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, because the local field count passed to the base is 0,
     * so a field change never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the bits and resets them atomically. The values are then read without the lock,
        // and any setter that runs meanwhile re-dirties the binding for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemTitleVisibilityParams textVisibilityParams = mTextVisibilityParams;
        PvrBO pvr = mPvr;
        Boolean IsInsideChildList = mIsInsideChildList;
        ItemTitleVisibilityParams dateVisibilityParams = mDateVisibilityParams;
        String contentDescription = mContentDescription;
        Boolean ShowIconLabels = mShowIconLabels;
        Float ScaleFactor = mScaleFactor;
        PlaceHolderSize placeHolderSize = mPlaceHolderSize;
        long pvrBookmark = 0L;
        long pvrDuration = 0L;
        long pvrStartTime = 0L;
        boolean pvrHasExpirationTime = false;
        boolean pvrIsRecorded = false;
        boolean pvrBookmarkGtZero = false;
        boolean pvrNotRecorded = false;
        boolean pvrParseExpirationTimeNotEmpty = false;
        boolean pvrCoverImageURLIsEmpty = false;
        String pvrParseExpirationTime = null;
        BookmarkStatus pvrBookmarkStatus = null;
        String pvrParseDate = null;
        String pvrLiveChannelLogo = null;
        String pvrRecordNum = null;
        String pvrCoverImageURL = null;

        // 0x1406 covers pvr, isInsideChildList, placeHolderSize and a full rebind. The inner
        // checks narrow this to the pvr-based values.
        if ((dirtyFlags & 0x1406L) != 0) {
            if ((dirtyFlags & 0x1002L) != 0) {
                // With a null pvr every value keeps its default (0, false or null), so the
                // recording views are cleared rather than skipped.
                if (pvr != null) {
                    // read pvr.parseExpirationTime()
                    pvrParseExpirationTime = pvr.parseExpirationTime();
                    // read pvr.bookmark
                    pvrBookmark = pvr.getBookmark();
                    // read pvr.bookmarkStatus
                    pvrBookmarkStatus = pvr.getBookmarkStatus();
                    // read pvr.parseDate()
                    pvrParseDate = pvr.parseDate();
                    // read pvr.duration
                    pvrDuration = pvr.getDuration();
                    // read pvr.hasExpirationTime()
                    pvrHasExpirationTime = pvr.hasExpirationTime();
                    // read pvr.liveChannelLogo
                    pvrLiveChannelLogo = pvr.getLiveChannelLogo();
                    // read pvr.startTime
                    pvrStartTime = pvr.getStartTime();
                    // read pvr.isRecorded()
                    pvrIsRecorded = pvr.isRecorded();
                    // read pvr.recordNum
                    pvrRecordNum = pvr.getRecordNum();
                }
                // read pvr.parseExpirationTime().empty
                boolean pvrParseExpirationTimeIsEmpty = pvrParseExpirationTime != null ? pvrParseExpirationTime.isEmpty() : false;
                // read pvr.bookmark > 0
                pvrBookmarkGtZero = pvrBookmark > 0L;
                // read !pvr.isRecorded()
                pvrNotRecorded = !pvrIsRecorded;
                // Records which bookmark branch was taken. 0x100000 means bookmark is greater than
                // 0 and 0x80000 means it is not. Later steps test these bits instead of comparing
                // again.
                if (pvrBookmarkGtZero) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
                // read !pvr.parseExpirationTime().empty
                pvrParseExpirationTimeNotEmpty = !pvrParseExpirationTimeIsEmpty;
            }
            // The image URL depends on pvr, or on a placeHolderSize change, or on a full rebind.
            if ((dirtyFlags & 0x1402L) != 0) {
                // read pvr.coverImageURL
                pvrCoverImageURL = (pvr != null) ? pvr.getCoverImageURL() : null;
                // read pvr.coverImageURL.empty
                pvrCoverImageURLIsEmpty = pvrCoverImageURL != null ? pvrCoverImageURL.isEmpty() : false;
                // 0x10000 marks an empty cover, for which the banner URL is fetched below; 0x8000
                // marks a usable cover.
                if (pvrCoverImageURLIsEmpty) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
        }
        boolean safeUnboxIsInsideChildList = false;
        if ((dirtyFlags & 0x1006L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(isInsideChildList)
            safeUnboxIsInsideChildList = ViewDataBinding.safeUnbox(IsInsideChildList);
        }
        boolean safeUnboxShowIconLabels = false;
        boolean notShowIconLabels = false;
        // 0x1102 means showIconLabels, pvr or a full rebind changed, since totalItems depends on
        // both showIconLabels and pvr.
        if ((dirtyFlags & 0x1102L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(showIconLabels)
            safeUnboxShowIconLabels = ViewDataBinding.safeUnbox(ShowIconLabels);
            // read !showIconLabels
            notShowIconLabels = !safeUnboxShowIconLabels;
            // 0x4000 (labels hidden) is the only branch that needs pvr.isPeriodic(); 0x2000
            // (labels shown) skips that read.
            if (notShowIconLabels) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
        }
        boolean pvrIsPeriodic = false;
        String pvrBannerImageURL = null;
        // The 0x14000 mask covers both lazy reads: isPeriodic when labels are hidden and
        // bannerImageURL when the cover is empty. Each read is then guarded by its own bit.
        if ((dirtyFlags & 0x14000L) != 0) {
            // read pvr.isPeriodic()
            pvrIsPeriodic = (dirtyFlags & 0x4000L) != 0 && pvr != null ? pvr.isPeriodic() : false;
            if ((dirtyFlags & 0x10000L) != 0 && pvr != null) {
                // read pvr.bannerImageURL
                pvrBannerImageURL = pvr.getBannerImageURL();
            }
        }
        // read pvr.duration > 0
        boolean pvrBookmarkInProgress = (dirtyFlags & 0x100000L) != 0 && pvrDuration > 0L;
        // read !showIconLabels ? pvr.isPeriodic() : false
        boolean totalItemsVisible = (dirtyFlags & 0x1102L) != 0 ? (notShowIconLabels ? pvrIsPeriodic : false) : false;
        String pvrImageURL = null;
        if ((dirtyFlags & 0x1402L) != 0) {
            // read !pvr.coverImageURL.empty ? pvr.coverImageURL : pvr.bannerImageURL
            pvrImageURL = !pvrCoverImageURLIsEmpty ? pvrCoverImageURL : pvrBannerImageURL;
        }
        // Applies the bookmark > 0 half of the check again, then records the result as 0x40000 (in
        // progress) or 0x20000 (not in progress) for the seekbar step.
        if ((dirtyFlags & 0x1002L) != 0) {
            // read pvr.bookmark > 0 && pvr.duration > 0
            if (!pvrBookmarkGtZero) {
                pvrBookmarkInProgress = false;
            }
            if (pvrBookmarkInProgress) {
                    dirtyFlags |= 0x40000L;
            }
            else {
                    dirtyFlags |= 0x20000L;
            }
        }
        else {
            // Without a pvr change no pvr values were read, so the in-progress state falls back to
            // false; this value is not applied to any view in that case.
            pvrBookmarkInProgress = false;
        }
        boolean pvrSeekbarVisible = false;
        if ((dirtyFlags & 0x1002L) != 0) {
            // read in progress ? true : pvr.bookmarkStatus != null
            pvrSeekbarVisible = pvrBookmarkInProgress ? true : (dirtyFlags & 0x20000L) != 0 && pvrBookmarkStatus != null;
        }
        // batch finished
        if ((dirtyFlags & 0x1002L) != 0) {
                // The live-channel logo is shown only for recordings that are not recorded yet,
                // and always loads with the small placeholder.
                BindingAdapter.changeVisibility(this.liveLogo, pvrNotRecorded);
                com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.liveLogo, pvrLiveChannelLogo, PlaceHolderSize.SMALL, null);
                TextViewBindingAdapter.setText(this.mboundView4, pvrRecordNum);
                BindingAdapter.changeVisibility(this.mboundView6, pvrBookmarkInProgress);
                BindingAdapter.changeVisibility(this.mboundView7, pvrParseExpirationTimeNotEmpty);
                BindingAdapter.setExpireText(this.mboundView8, pvrParseExpirationTime, pvrHasExpirationTime);
                TextViewBindingAdapter.setText(this.pvrDate, pvrParseDate);
                BindingAdapter.changeVisibility(this.pvrSeekbar, pvrSeekbarVisible);
                // The seekbar receives duration, bookmark, start time and status together, so its
                // progress is set on every pvr change even when the bar is hidden.
                BindingAdapter.setBookmarkProgress(this.pvrSeekbar, pvrDuration, pvrBookmark, pvrStartTime, pvrBookmarkStatus);
        }
        if ((dirtyFlags & 0x1402L) != 0) {
                // Falls back from the cover to the banner URL as decided above, using the caller's
                // placeholder size.
                com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView2, pvrImageURL, placeHolderSize, null);
        }
        if ((dirtyFlags & 0x1020L) != 0) {
                BindingAdapter.changeVisibility(this.pvrDate, dateVisibilityParams, null);
        }
        if ((dirtyFlags & 0x1200L) != 0) {
                MobileBindingAdapter.adjustItemWidth(this.pvrImage, ScaleFactor);
        }
        if ((dirtyFlags & 0x1100L) != 0) {
                BindingAdapter.changeVisibility(this.pvrRec, safeUnboxShowIconLabels);
        }
        if ((dirtyFlags & 0x1006L) != 0) {
                BindingAdapter.setPvrItemTitle(this.pvrText, pvr, safeUnboxIsInsideChildList);
        }
        // Runs only on a full rebind, so the max-lines behaviour and both row callbacks are
        // attached once. Later listener changes take effect because the callbacks read the current
        // listener fields when fired.
        if ((dirtyFlags & 0x1000L) != 0) {
                BindingAdapter.changeMaxLinesOnFocus(this.pvrText, true, null, null);
            this.rootElement.setOnClickListener(mCallback99);
            this.rootElement.setOnLongClickListener(mCallback100);
        }
        if ((dirtyFlags & 0x1001L) != 0) {
                BindingAdapter.changeVisibility(this.pvrText, textVisibilityParams, null);
        }
        // The content description is applied only when it changes or on a full rebind.
        if ((dirtyFlags & 0x1040L) != 0 && ViewDataBinding.getBuildSdkInt() >= 4) {
                // api target 4
                this.rootElement.setContentDescription(contentDescription);
        }
        if ((dirtyFlags & 0x1102L) != 0) {
                BindingAdapter.changeVisibility(this.totalItems, totalItemsVisible);
        }
    }
    /**
     * Returns false when no long-click listener is set, so the long press is reported as not
     * consumed. Otherwise it returns the listener's result for the current pvr and the root
     * element.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , View callbackArg_0) {
        // OnItemLongClickListener
        OnRowItemLongClickListener OnItemLongClickListener = mOnItemLongClickListener;
        // pvr
        PvrBO pvr = mPvr;
        // OnItemLongClickListener != null
        boolean OnItemLongClickListenerMOnItemLongClickListenerNull = false;
        // OnItemLongClickListener.onItemLongClicked(pvr, rootElement, false)
        boolean OnItemLongClickListenerOnItemLongClickedPvr = false;



        OnItemLongClickListenerMOnItemLongClickListenerNull = (OnItemLongClickListener) != (null);
        if (OnItemLongClickListenerMOnItemLongClickListenerNull) {


            OnItemLongClickListenerOnItemLongClickedPvr = OnItemLongClickListener.onItemLongClicked(pvr, rootElement, false);
        }
        return OnItemLongClickListenerOnItemLongClickedPvr;
    }
    /**
     * Reads the listener and pvr at tap time, so the click reports whichever recording is bound at
     * that moment. The tap is ignored when no listener is set.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // OnItemClickListener
        OnRowItemClickListener OnItemClickListener = mOnItemClickListener;
        // pvr
        PvrBO pvr = mPvr;
        // OnItemClickListener != null
        boolean OnItemClickListenerMOnItemClickListenerNull = false;



        OnItemClickListenerMOnItemClickListenerNull = (OnItemClickListener) != (null);
        if (OnItemClickListenerMOnItemClickListenerNull) {


            OnItemClickListener.onItemClicked(pvr);
        }
    }
}
