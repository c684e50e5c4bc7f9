/*
 * Binds one catch-up entry and its display settings to a row card: a cover image, an expiration
 * icon and overlay text, a title, an emitted-time label and click handling. Each setter stores its
 * value, sets its own bit in mDirtyFlags and calls requestRebind. executeBindings later takes the
 * bits under the lock, derives the title, image URL and expiration state from the CatchUpBO, and
 * updates only the views whose inputs changed. Clicks and long clicks on the root go through two
 * callback objects built in the constructor, which call back into the two _internalCallback
 * methods with the catch-up held at that moment.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

public class ItemCatchUpBindingImpl extends ItemCatchUpBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener, com.lormefen.agiletv.generated.callback.OnLongClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the barrier and the content-state frame are located by id, in slots 8 and 9 of the
        // bindings array; the other views come from the layout's binding tags in slots 0 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_state_barrier, 8);
        sViewsWithIds.put(R.id.content_state, 9);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.TextView mboundView7;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback90;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback91;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemCatchUpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 10 must cover the highest slot used, which is 9, so it has to stay in step
        // with sViewsWithIds and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemCatchUpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.constraintlayout.widget.Barrier) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Each mapped view has its binding tag cleared once it is held in a field, so no view
        // keeps a tag after mapping.
        this.catchupImage.setTag(null);
        this.catchupText.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.overlayCatchup.setTag(null);
        this.rootElement.setTag(null);
        setRootTag(root);
        // listeners
        mCallback90 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        mCallback91 = new com.lormefen.agiletv.generated.callback.OnLongClickListener(this, 2);
        // Runs last, after every final view and callback field is assigned, so the first binding
        // pass finds everything ready.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the full-refresh bit: every view block in executeBindings tests a mask
                // that includes it. Setter bits are 0x1 catchup, 0x2 loaded-row flag, 0x4
                // long-click listener, 0x8 content description, 0x10 visibility params, 0x40 scale
                // factor, 0x80 placeholder size and 0x100 click listener.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x4 or 0x100, which no view block reads,
            // until executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids are the layout's binding-variable ids. An unknown id returns false and changes
        // nothing, while a value of the wrong type for a known id fails the cast with
        // ClassCastException.
        if (10 == variableId) {
            setCatchup((com.lormefen.agiletv.domain.model.CatchUpBO) variable);
        }
        else if (30 == variableId) {
            setIsCatchupLoadedRow((java.lang.Boolean) variable);
        }
        else if (55 == variableId) {
            setOnItemLongClickListener((com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener) variable);
        }
        else if (16 == variableId) {
            setContentDescription((java.lang.String) variable);
        }
        else if (109 == variableId) {
            setVisibilityParams((com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams) variable);
        }
        else if (96 == variableId) {
            setShowLabels((java.lang.Boolean) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((java.lang.Float) variable);
        }
        else if (71 == variableId) {
            setPlaceHolderSize((com.lormefen.agiletv.commons.model.PlaceHolderSize) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCatchup(@Nullable com.lormefen.agiletv.domain.model.CatchUpBO Catchup) {
        this.mCatchup = Catchup;
        synchronized(this) {
            // Bit 0x1 is part of almost every view mask, so replacing the catch-up reloads the
            // image, title, times and expiration state.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setIsCatchupLoadedRow(@Nullable java.lang.Boolean IsCatchupLoadedRow) {
        this.mIsCatchupLoadedRow = IsCatchupLoadedRow;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setOnItemLongClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener OnItemLongClickListener) {
        this.mOnItemLongClickListener = OnItemLongClickListener;
        synchronized(this) {
            // Bit 0x4 appears in no view mask, because the long-click callback reads
            // mOnItemLongClickListener when the event arrives.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setContentDescription(@Nullable java.lang.String ContentDescription) {
        this.mContentDescription = ContentDescription;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setVisibilityParams(@Nullable com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams VisibilityParams) {
        this.mVisibilityParams = VisibilityParams;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }
    /**
     * Only stores the value: it sets no dirty bit, sends no notification and requests no rebind.
     */
    public void setShowLabels(@Nullable java.lang.Boolean ShowLabels) {
        this.mShowLabels = ShowLabels;
    }
    public void setScaleFactor(@Nullable java.lang.Float ScaleFactor) {
        this.mScaleFactor = ScaleFactor;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    public void setPlaceHolderSize(@Nullable com.lormefen.agiletv.commons.model.PlaceHolderSize PlaceHolderSize) {
        this.mPlaceHolderSize = PlaceHolderSize;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            // Like 0x4, bit 0x100 triggers no view update, because the click callback looks up the
            // listener at click time.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observed fields are registered (the local field count passed up
        // is 0), so views change only through the setters.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the same lock means a setter that runs during this pass
            // sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field list
        com.lormefen.agiletv.domain.model.CatchUpBO catchup = mCatchup;
        java.lang.Boolean isCatchupLoadedRow = mIsCatchupLoadedRow;
        java.lang.String contentDescription = mContentDescription;
        com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams visibilityParams = mVisibilityParams;
        java.lang.Float scaleFactor = mScaleFactor;
        com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize = mPlaceHolderSize;
        long catchupStartTime = 0;
        java.lang.String catchupParseExpirationTime = null;
        boolean catchupHasExpirationTime = false;
        boolean catchupIsTVShow = false;
        boolean catchupShowTitle = false;
        java.lang.String catchupCoverImageURL = null;
        boolean catchupCoverImageURLIsNull = false;
        boolean isCatchupLoadedRowUnboxed = false;
        java.lang.String catchupParseTitle = null;
        java.lang.String catchupBannerImageURL = null;
        boolean scaleFactorIsSmall = false;
        java.lang.String catchupTitle = null;
        long emittedStartTime = 0;
        java.lang.String itemTitle = null;
        java.lang.String imageURL = null;
        boolean showExpiration = false;

        // Bits above 0x200 are set only on this local copy, to record which branch each condition
        // took: 0x400/0x800 for not/is TV show, 0x1000/0x2000 for cover present/absent,
        // 0x4000/0x8000 for no/has expiration, and 0x10000/0x20000 for not/is loaded row. Later
        // blocks test these bits so that they read only the values their branch uses.
        if ((dirtyFlags & 0x2c3L) != 0) {
            if ((dirtyFlags & 0x201L) != 0) {
                if (catchup != null) {
                    // read catchup.getStartTime()
                    catchupStartTime = catchup.getStartTime();
                }
            }
            // The expiration state depends on both the catch-up and the scale factor, so a change
            // to either one (0x1 or 0x40) re-reads the expiration values.
            if ((dirtyFlags & 0x241L) != 0) {
                if (catchup != null) {
                    // read catchup.parseExpirationTime()
                    catchupParseExpirationTime = catchup.parseExpirationTime();
                    // read catchup.hasExpirationTime()
                    catchupHasExpirationTime = catchup.hasExpirationTime();
                }
                if (catchupHasExpirationTime) {
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x4000L;
                }
            }
            // Calling setIsCatchupLoadedRow alone (0x2) still re-reads isTVShow and showTitle,
            // because the title binding masked by 0x203 needs them together with the loaded-row
            // flag.
            if ((dirtyFlags & 0x203L) != 0) {
                if (catchup != null) {
                    // read catchup.isTVShow()
                    catchupIsTVShow = catchup.isTVShow();
                    // read catchup.showTitle()
                    catchupShowTitle = catchup.showTitle();
                }
                if (catchupIsTVShow) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }
            // With a null catch-up the cover URL stays null, so bit 0x2000 is set. The banner
            // lookup below then also skips the null catch-up, and imageURL ends up null.
            if ((dirtyFlags & 0x281L) != 0) {
                if (catchup != null) {
                    // read catchup.getCoverImageURL()
                    catchupCoverImageURL = catchup.getCoverImageURL();
                }
                // read catchup.getCoverImageURL() == null
                catchupCoverImageURLIsNull = (catchupCoverImageURL) == (null);
                if (catchupCoverImageURLIsNull) {
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x203L) != 0) {
            // read isCatchupLoadedRow
            isCatchupLoadedRowUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(isCatchupLoadedRow);
            // safeUnbox turns a null Boolean into false, so an unset flag behaves like a row that
            // is not loaded.
            if (isCatchupLoadedRowUnboxed) {
                dirtyFlags |= 0x20000L;
            }
            else {
                dirtyFlags |= 0x10000L;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x400L) != 0) {
            // The parsed title is built only for non-TV-show entries, from the season and episode
            // numbers. With a null catch-up, catchupParseTitle stays null.
            java.lang.String catchupSeasonNumber = null;
            java.lang.String catchupEpisodeNumber = null;
            if (catchup != null) {
                // read catchup.getSeasonNumber()
                catchupSeasonNumber = catchup.getSeasonNumber();
                // read catchup.getEpisodeNumber()
                catchupEpisodeNumber = catchup.getEpisodeNumber();
                // read catchup.parseTitle(catchup.getSeasonNumber(), catchup.getEpisodeNumber(), (String) null)
                catchupParseTitle = catchup.parseTitle(catchupSeasonNumber, catchupEpisodeNumber, null);
            }
        }
        if ((dirtyFlags & 0x2000L) != 0) {
            if (catchup != null) {
                // read catchup.getBannerImageURL()
                catchupBannerImageURL = catchup.getBannerImageURL();
            }
        }
        // The start time is read again here because the 0x201 block is skipped when only 0x2
        // changed. Without this read, a row that is not loaded would show a start time of 0.
        if ((dirtyFlags & 0x10000L) != 0) {
            if (catchup != null) {
                // read catchup.getStartTime()
                catchupStartTime = catchup.getStartTime();
            }
        }
        // Evaluated only when the entry has an expiration time. safeUnbox maps a null scale factor
        // to 0, which passes the check. For example, 0.8 gives true and 0.9 gives false.
        if ((dirtyFlags & 0x8000L) != 0) {
            // read scaleFactor <= 0.883F
            scaleFactorIsSmall = androidx.databinding.ViewDataBinding.safeUnbox(scaleFactor) <= 0.883F;
        }
        if ((dirtyFlags & 0x800L) != 0) {
            if (catchup != null) {
                // read catchup.title()
                catchupTitle = catchup.title();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x203L) != 0) {
            // read (isCatchupLoadedRow ? 0 : startTime)
            emittedStartTime = ((isCatchupLoadedRowUnboxed) ? (0) : (catchupStartTime));
            // read (isTVShow ? catchupTitle : catchupParseTitle)
            itemTitle = ((catchupIsTVShow) ? (catchupTitle) : (catchupParseTitle));
        }
        // If the cover URL is null, the banner URL is used instead; otherwise the cover URL is
        // used.
        if ((dirtyFlags & 0x281L) != 0) {
            // read (coverImageURL == null ? bannerImageURL : coverImageURL)
            imageURL = ((catchupCoverImageURLIsNull) ? (catchupBannerImageURL) : (catchupCoverImageURL));
        }
        // For example, hasExpirationTime true with scale 0.8 gives true. Without an expiration
        // time the result is always false, whatever the scale.
        if ((dirtyFlags & 0x241L) != 0) {
            // read (hasExpirationTime ? scaleFactor <= 0.883F : false)
            showExpiration = ((catchupHasExpirationTime) ? (scaleFactorIsSmall) : (false));
        }
        // batch finished

        if ((dirtyFlags & 0x240L) != 0) {
            // api target 1

            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.catchupImage, scaleFactor);
        }
        // The title adapter receives emittedStartTime, which is 0 for a loaded row and the entry's
        // start time otherwise. It also receives the TV-show title or the parsed title, chosen by
        // isTVShow.
        if ((dirtyFlags & 0x203L) != 0) {
            // api target 1

            com.lormefen.agiletv.presentation.common.BindingAdapter.setItemTitle(this.catchupText, catchupIsTVShow, emittedStartTime, itemTitle, null, catchupShowTitle);
        }
        // placeHolderSize may still be null here if it was never set; it is passed to the image
        // loader unchanged.
        if ((dirtyFlags & 0x281L) != 0) {
            // api target 1

            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView2, imageURL, placeHolderSize, null);
        }
        // The expiration icon and the overlay text are both driven by showExpiration, so they
        // always update together.
        if ((dirtyFlags & 0x241L) != 0) {
            // api target 1

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView3, showExpiration);
            com.lormefen.agiletv.presentation.common.BindingAdapter.setExpireText(this.overlayCatchup, catchupParseExpirationTime, showExpiration);
        }
        // Visibility params affect only the inner LinearLayout, under bit 0x10 or a full refresh.
        if ((dirtyFlags & 0x210L) != 0) {
            // api target 1

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView5, visibilityParams, null);
        }
        // The emitted-time label takes its text from the start time read under 0x201, and its
        // visibility from the loaded-row flag under 0x202.
        if ((dirtyFlags & 0x201L) != 0) {
            // api target 1

            com.lormefen.agiletv.presentation.common.BindingAdapter.setEmittedText(this.mboundView7, catchupStartTime);
        }
        if ((dirtyFlags & 0x202L) != 0) {
            // api target 1

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView7, isCatchupLoadedRowUnboxed);
        }
        // Listeners are attached only on a full refresh. Later listener changes need no
        // reattachment, because the callbacks read the fields when the event arrives.
        if ((dirtyFlags & 0x200L) != 0) {
            // api target 1

            this.rootElement.setOnClickListener(mCallback90);
            this.rootElement.setOnLongClickListener(mCallback91);
        }
        // The content description is applied only when the build SDK level is at least 4.
        if ((dirtyFlags & 0x208L) != 0) {
            // api target 4
            if(getBuildSdkInt() >= 4) {

                this.rootElement.setContentDescription(contentDescription);
            }
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // catchup
        com.lormefen.agiletv.domain.model.CatchUpBO Catchup = mCatchup;
        // onItemClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        // onItemClickListener != null
        boolean androidxDatabindingViewDataBindingSafeUnboxOnItemClickListener = false;


        // onItemClickListener != null
        androidxDatabindingViewDataBindingSafeUnboxOnItemClickListener = (onItemClickListener) != (null);
        // Copying the fields into locals keeps the null check and the call on the same reference.
        // With no listener, a click does nothing.
        if (androidxDatabindingViewDataBindingSafeUnboxOnItemClickListener) {



            onItemClickListener.onItemClicked(Catchup);
        }
    }
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // catchup
        com.lormefen.agiletv.domain.model.CatchUpBO Catchup = mCatchup;
        // onItemLongClickListener != null
        boolean androidxDatabindingViewDataBindingSafeUnboxOnItemLongClickListener = false;
        // onItemLongClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener onItemLongClickListener = mOnItemLongClickListener;
        // onItemLongClickListener != null ? onItemLongClickListener.onItemLongClicked(catchup, rootElement, false) : false
        boolean androidxDatabindingViewDataBindingSafeUnboxOnItemLongClickListenerOnItemLongClickListenerOnItemLongClickedCatchupRootElementFalseFalse = false;


        // onItemLongClickListener != null
        androidxDatabindingViewDataBindingSafeUnboxOnItemLongClickListener = (onItemLongClickListener) != (null);
        // When no listener is set, the method returns false, so the long click is not reported as
        // consumed. Otherwise the listener's own result is returned, after it receives the
        // catch-up, the root view and false.
        if (androidxDatabindingViewDataBindingSafeUnboxOnItemLongClickListener) {



            androidxDatabindingViewDataBindingSafeUnboxOnItemLongClickListenerOnItemLongClickListenerOnItemLongClickedCatchupRootElementFalseFalse = onItemLongClickListener.onItemLongClicked(Catchup, rootElement, false);
        }
        return androidxDatabindingViewDataBindingSafeUnboxOnItemLongClickListenerOnItemLongClickListenerOnItemLongClickedCatchupRootElementFalseFalse;
    }
}
