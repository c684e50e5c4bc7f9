/*
 * Binds one bookmark row. Each bindable input has its own bit in mDirtyFlags, and executeBindings
 * reruns only the view updates whose masks overlap the bits that are set. Each observed setter
 * stores its value, sets its bit and requests a rebind. executeBindings then takes the bits and
 * clears them, derives the title, progress, expiry text, image URL and recording-icon visibility
 * from the bookmark, and passes them to static binding adapters. A long click on the root view
 * comes back through _internalCallbackOnLongClick, which reads the current listener and bookmark
 * at the moment of the click.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implements the callback listener interface so that the long-click callback created in the
 * constructor can report clicks back to this binding.
 */
public class ItemBookmarkBindingImpl extends ItemBookmarkBinding implements com.lormefen.agiletv.generated.callback.OnLongClickListener.Listener {

    /**
     * Both lookups are null, so mapBindings gets no included layouts and no views located by id
     * alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnLongClickListener mCallback26;

    /**
     * Maps the inflated view tree into an array of 8 slots (indices 0 to 7) and hands it to the
     * private constructor.
     */
    public ItemBookmarkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemBookmarkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are cast to the view types the base constructor expects. The 0 means no
        // observable local fields are registered, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The tags were only needed to find each view during mapping, so they are cleared once the
        // views are held.
        this.bookmarkImage.setTag(null);
        this.bookmarkRec.setTag(null);
        this.bookmarkText.setTag(null);
        this.liveSeekbar.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        rootElement.setTag(null);
        // Associates this binding with the root view so the binding can be looked up from that
        // view later.
        setRootTag(root);
        // listeners
        mCallback26 = new com.lormefen.agiletv.generated.callback.OnLongClickListener(this, 1);
        // Schedules the first full bind. This replaces the all-ones initial mDirtyFlags with 0x800
        // alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x800 is included in every mask in executeBindings, so
                // this single bit makes every group of view updates run, including the one-time
                // setOnLongClickListener.
                mDirtyFlags = 0x800L;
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
        if (94 == variableId) {
            setShowExpanded((java.lang.Boolean) variable);
        }
        else if (8 == variableId) {
            setBookmark((com.lormefen.agiletv.domain.model.BookmarkBO) variable);
        }
        else if (55 == variableId) {
            setOnItemLongClickListener((com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener) variable);
        }
        else if (109 == variableId) {
            setVisibilityParams((com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams) variable);
        }
        else if (96 == variableId) {
            setShowLabels((java.lang.Boolean) variable);
        }
        else if (95 == variableId) {
            setShowIconLabels((java.lang.Boolean) variable);
        }
        else if (33 == variableId) {
            setIsGridView((java.lang.Boolean) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((java.lang.Float) variable);
        }
        else if (71 == variableId) {
            setPlaceHolderSize((com.lormefen.agiletv.commons.model.PlaceHolderSize) variable);
        }
        else if (29 == variableId) {
            setHaveMiniInfo((java.lang.Boolean) variable);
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
    public void setShowExpanded(@Nullable java.lang.Boolean ShowExpanded) {
        // Observed setters share one order: store the field, set the bit under the lock, notify
        // the property id, then request a rebind so executeBindings sees the bit.
        this.mShowExpanded = ShowExpanded;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }
    @Override
    public void setBookmark(@Nullable com.lormefen.agiletv.domain.model.BookmarkBO Bookmark) {
        // Bit 0x2 sits in the title, progress, expiry, image and recording-icon masks. A new
        // bookmark therefore refreshes every view update except width, title visibility and
        // expand-on-focus.
        this.mBookmark = Bookmark;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setOnItemLongClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener OnItemLongClickListener) {
        // Bit 0x4 appears in no mask in executeBindings. The listener is read from this field when
        // a click happens, so a new value applies to the next long click without any view update.
        this.mOnItemLongClickListener = OnItemLongClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setVisibilityParams(@Nullable com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams VisibilityParams) {
        // Bit 0x8 feeds only the mask that drives changeVisibility on the title text.
        this.mVisibilityParams = VisibilityParams;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }
    @Override
    public void setHaveMiniInfo(@Nullable java.lang.Boolean HaveMiniInfo) {
        // Only stores the value. It sets no dirty bit and requests no rebind.
        this.mHaveMiniInfo = HaveMiniInfo;
    }
    public void setScaleFactor(@Nullable java.lang.Float ScaleFactor) {
        // Bit 0x80 feeds only the mask that calls adjustItemWidth on the image card.
        this.mScaleFactor = ScaleFactor;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    public void setShowIconLabels(@Nullable java.lang.Boolean ShowIconLabels) {
        // Bit 0x20 lies inside 0x922 and 0x822. The bookmark is read again and the recording
        // icon's visibility is recomputed.
        this.mShowIconLabels = ShowIconLabels;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }
    public void setPlaceHolderSize(@Nullable com.lormefen.agiletv.commons.model.PlaceHolderSize PlaceHolderSize) {
        // Bit 0x100 lies inside 0x902, so the image URL is recomputed and loadImage runs again
        // with the new placeholder size.
        this.mPlaceHolderSize = PlaceHolderSize;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        // Like setShowLabels and setIsGridView below, this only stores the value, with no dirty
        // bit and no rebind.
        this.mOnItemClickListener = OnItemClickListener;
    }
    public void setShowLabels(@Nullable java.lang.Boolean ShowLabels) {
        this.mShowLabels = ShowLabels;
    }
    public void setIsGridView(@Nullable java.lang.Boolean IsGridView) {
        this.mIsGridView = IsGridView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock. A setter that runs during this
        // pass sets new bits and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied into locals once, so this whole pass works from a single set of
        // values.
        java.lang.Boolean showExpanded = mShowExpanded;
        java.lang.String bookmarkTitle = null;
        java.lang.String expireText = null;
        boolean showExpanded1 = false;
        java.lang.String bookmarkImageUrl = null;
        com.lormefen.agiletv.domain.model.BookmarkBO bookmark = mBookmark;
        com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams visibilityParams = mVisibilityParams;
        boolean bookmarkShowTitle = false;
        java.lang.Boolean showIconLabels = mShowIconLabels;
        boolean bookmarkIsTVShow = false;
        java.lang.Float scaleFactor = mScaleFactor;
        java.lang.String bookmarkEpisodeNumber = null;
        long bookmarkStartTime = 0;
        long bookmarkDuration = 0;
        long bookmarkBookmark = 0;
        boolean expireTextNonEmpty = false;
        boolean bookmarkCoverImageURLIsEmpty = false;
        java.lang.String bookmarkCoverImageURL = null;
        java.lang.String bookmarkBannerImageURL = null;
        com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize = mPlaceHolderSize;
        java.lang.String bookmarkSeriesTitle = null;
        boolean bookmarkIsRecordingContent = false;
        boolean showIconLabelsBookmarkIsRecordingContent = false;
        java.lang.String bookmarkSeasonNumber = null;

        // Mask 0x801 is showExpanded or a full invalidate. safeUnbox turns null into false, so a
        // null showExpanded gives showExpanded1 = true.
        if ((dirtyFlags & 0x801L) != 0) {
            // read !showExpanded
            showExpanded1 = !androidx.databinding.ViewDataBinding.safeUnbox(showExpanded);
        }
        // Mask 0x922 covers the bookmark (0x2), showIconLabels (0x20), placeholder size (0x100)
        // and a full invalidate. The inner checks narrow this to the inputs each value depends on.
        if ((dirtyFlags & 0x922L) != 0) {
            if ((dirtyFlags & 0x802L) != 0) {

                // With a null bookmark, every value keeps its default: null strings, false flags
                // and zero times.
                if (bookmark != null) {
                    // read bookmark.seriesTitle
                    bookmarkSeriesTitle = bookmark.getSeriesTitle();
                    // read bookmark.seasonNumber
                    bookmarkSeasonNumber = bookmark.getSeasonNumber();
                    // read bookmark.episodeNumber
                    bookmarkEpisodeNumber = bookmark.getEpisodeNumber();
                    // read bookmark.showTitle()
                    bookmarkShowTitle = bookmark.showTitle();
                    // read bookmark.parseExpirationTime()
                    expireText = bookmark.parseExpirationTime();
                    // read bookmark.isTVShow()
                    bookmarkIsTVShow = bookmark.isTVShow();
                    // read bookmark.startTime
                    bookmarkStartTime = bookmark.getStartTime();
                    // read bookmark.bookmark
                    bookmarkBookmark = bookmark.getBookmark();
                    // read bookmark.duration
                    bookmarkDuration = bookmark.getDuration();
                }


                // parseTitle receives the season number, episode number and series title read just
                // above.
                if (bookmark != null) {
                    // read bookmark.parseTitle(bookmarkSeasonNumber,bookmarkEpisodeNumber,bookmarkSeriesTitle)
                    bookmarkTitle = bookmark.parseTitle(bookmarkSeasonNumber, bookmarkEpisodeNumber, bookmarkSeriesTitle);
                }
                // read !bookmark.parseExpirationTime().isEmpty()
                expireTextNonEmpty = !((expireText) != null ? expireText.isEmpty() : false);
            }
            if ((dirtyFlags & 0x902L) != 0) {

                if(bookmark != null) {
                    // read bookmark.coverImageURL
                    bookmarkCoverImageURL = bookmark.getCoverImageURL();
                }


                // read bookmark.coverImageURL.isEmpty()
                bookmarkCoverImageURLIsEmpty = (bookmarkCoverImageURL) != null ? bookmarkCoverImageURL.isEmpty() : false;
                // Records which image source is needed as extra bits: 0x8000 when the cover URL is
                // empty, 0x4000 otherwise. These bits exist only in the local dirtyFlags of this
                // pass and are never stored back.
                if((dirtyFlags & 0x902L) != 0) {
                    if(bookmarkCoverImageURLIsEmpty) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
            if ((dirtyFlags & 0x822L) != 0) {

                if (bookmark != null) {
                    // read bookmark.recordingContent
                    bookmarkIsRecordingContent = bookmark.isRecordingContent();
                }
                // In the same way, 0x2000 marks recording content and 0x1000 marks other content,
                // local to this pass.
                if((dirtyFlags & 0x822L) != 0) {
                    if(bookmarkIsRecordingContent) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            }
        }
        // The banner URL is fetched only when the cover URL was empty, which is the only case that
        // uses it.
        if ((dirtyFlags & 0x8000L) != 0) {

                if (bookmark != null) {
                    // read bookmark.bannerImageURL
                    bookmarkBannerImageURL = bookmark.getBannerImageURL();
                }
        }
        // True only when the bookmark is recording content and showIconLabels unboxes to true. For
        // example, recording content with showIconLabels null gives false.
        if ((dirtyFlags & 0x822L) != 0) {
            // read bookmarkIsRecordingContent ? showIconLabels : false
            showIconLabelsBookmarkIsRecordingContent = ((bookmarkIsRecordingContent) ? (androidx.databinding.ViewDataBinding.safeUnbox(showIconLabels)) : (false));
        }
        // For example, a cover URL of "" selects the banner URL, while any non-empty cover URL is
        // used as it is.
        if ((dirtyFlags & 0x902L) != 0) {
            // read bookmarkCoverImageURLIsEmpty ? bookmarkBannerImageURL : bookmarkCoverImageURL
            bookmarkImageUrl = ((bookmarkCoverImageURLIsEmpty) ? (bookmarkBannerImageURL) : (bookmarkCoverImageURL));
        }
        // Only scaleFactor or a full invalidate resizes the image card.
        if ((dirtyFlags & 0x880L) != 0) {

            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.bookmarkImage, scaleFactor);
        }
        if ((dirtyFlags & 0x822L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.bookmarkRec, showIconLabelsBookmarkIsRecordingContent);
        }
        if ((dirtyFlags & 0x801L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.expandOnFocus(this.bookmarkText, showExpanded1);
        }
        // One bookmark change updates the title, progress bar, expiry icon visibility and expiry
        // text together, all from the values read above. Null is passed for the adapter arguments
        // this row does not set.
        if ((dirtyFlags & 0x802L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.setItemTitle(this.bookmarkText, bookmarkIsTVShow, bookmarkStartTime, bookmarkTitle, null, bookmarkShowTitle);
            com.lormefen.agiletv.presentation.common.BindingAdapter.setBookmarkProgress(this.liveSeekbar, bookmarkDuration, bookmarkBookmark, bookmarkStartTime, null);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView4, expireTextNonEmpty);
            com.lormefen.agiletv.presentation.common.BindingAdapter.setExpireText(this.mboundView5, expireText, null);
        }
        if ((dirtyFlags & 0x808L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.bookmarkText, visibilityParams, null);
        }
        // Runs for a bookmark, placeholder size or full invalidate change, using the URL chosen
        // between cover and banner.
        if ((dirtyFlags & 0x902L) != 0) {

            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView2, bookmarkImageUrl, placeHolderSize, null);
        }
        // Only 0x800 attaches the long-click callback. It is therefore set on the first bind and
        // after invalidateAll, not on ordinary setter changes.
        if ((dirtyFlags & 0x800L) != 0) {

            this.rootElement.setOnLongClickListener(mCallback26);
        }
    }
    // callback impls
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener onItemLongClickListener = mOnItemLongClickListener;
        // onItemLongClickListener != null
        boolean onItemLongClickListenerJavaLangObjectNull = false;
        // The bookmark is read at click time, so the click reports whichever bookmark is bound at
        // that moment.
        com.lormefen.agiletv.domain.model.BookmarkBO bookmark = mBookmark;



        onItemLongClickListenerJavaLangObjectNull = (onItemLongClickListener) != (null);
        if (onItemLongClickListenerJavaLangObjectNull) {


            // Passes the bookmark, the root view and false; the listener's return value decides
            // whether the long click is consumed.
            return onItemLongClickListener.onItemLongClicked(bookmark, rootElement, false);
        }
        // With no listener, the long click is reported as not consumed, so the platform's default
        // handling applies.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
