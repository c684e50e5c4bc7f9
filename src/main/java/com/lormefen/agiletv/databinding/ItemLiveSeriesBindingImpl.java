/*
 * Binds a live-series tile. A LiveSeriesBO supplies the cover image and the title, scaleFactor
 * sizes the card, and visibilityParams controls the title's visibility. Clicks and long clicks on
 * the root layout forward the current series to row listeners. Most setters store a value, set one
 * bit in mDirtyFlags and request a rebind. executeBindings then takes and clears the bits under
 * the lock and refreshes only the views whose mask overlaps them. invalidateAll sets bit 0x200,
 * which every mask includes, so the first pass binds everything and attaches both callbacks.
 * showLabels and showIconLabels are stored for their getters but play no part in binding.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemLiveSeriesBindingImpl extends ItemLiveSeriesBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener, com.lormefen.agiletv.generated.callback.OnLongClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * mapBindings finds series_aggregator by its id and stores it at index 4. The other four
     * indices come from binding tags, which is why only those four views get setTag(null) below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.lormefen.agiletv.R.id.series_aggregator, 4);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback27;
    /**
     * Source ids 1 and 2 tell the two wrappers apart. Neither handler reads the id, because click
     * and long click each arrive through their own method.
     */
    private final android.view.View.OnLongClickListener mCallback28;

    public ItemLiveSeriesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are used: 0 is the root layout, 1 the card, 2 the cover image, 3 the title
        // text and 4 the aggregator icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemLiveSeriesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // The cover image at index 2 has no public field, so it is kept here as the target for
        // loadImage.
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.rootElement.setTag(null);
        this.seriesImage.setTag(null);
        this.seriesText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        mCallback28 = new com.lormefen.agiletv.generated.callback.OnLongClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x200 is set, and because every mask in executeBindings contains it,
                // this single bit forces a full rebind.
                mDirtyFlags = 0x200L;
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
     * Dispatches by numeric id, and each id matches the one its setter passes to
     * notifyPropertyChanged. Unmatched ids return false and change nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (96 == variableId) {
            setShowLabels((java.lang.Boolean) variable);
        }
        else if (91 == variableId) {
            setSeries((com.lormefen.agiletv.domain.model.LiveSeriesBO) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((java.lang.Float) variable);
        }
        else if (55 == variableId) {
            setOnItemLongClickListener((com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener) variable);
        }
        else if (95 == variableId) {
            setShowIconLabels((java.lang.Boolean) variable);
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
        else if (109 == variableId) {
            setVisibilityParams((com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * This stores the value for getShowIconLabels only. It sets no dirty bit and requests no
     * rebind, and executeBindings never reads mShowIconLabels.
     */
    public void setShowIconLabels(@Nullable java.lang.Boolean ShowIconLabels) {
        this.mShowIconLabels = ShowIconLabels;
    }
    /**
     * Like setShowIconLabels, this only stores the value, and executeBindings does not read it.
     */
    public void setShowLabels(@Nullable java.lang.Boolean ShowLabels) {
        this.mShowLabels = ShowLabels;
    }
    /**
     * Bit 0x2 feeds two masks: 0x202 for the title and 0x222 for the cover image.
     */
    public void setSeries(@Nullable com.lormefen.agiletv.domain.model.LiveSeriesBO Series) {
        this.mSeries = Series;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }
    /**
     * Bit 0x4 reaches only mask 0x204, so a new scale factor resizes the card without reloading
     * the image.
     */
    public void setScaleFactor(@Nullable java.lang.Float ScaleFactor) {
        this.mScaleFactor = ScaleFactor;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    /**
     * Bit 0x8 is tested by no mask in executeBindings. The long-click handler reads the field at
     * click time, so the new listener still takes effect.
     */
    public void setOnItemLongClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener OnItemLongClickListener) {
        this.mOnItemLongClickListener = OnItemLongClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    /**
     * Bit 0x20 belongs to mask 0x222, so a new placeholder size makes the cover load again with
     * the current series URL.
     */
    public void setPlaceHolderSize(@Nullable com.lormefen.agiletv.commons.model.PlaceHolderSize PlaceHolderSize) {
        this.mPlaceHolderSize = PlaceHolderSize;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    /**
     * Bit 0x40 is tested by no mask, because the click handler reads mOnItemClickListener when the
     * click happens.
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
     * Bit 0x80 drives mask 0x280, which sets the root's content description.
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
     * Bit 0x100 drives mask 0x300, which applies the title visibility again.
     */
    public void setVisibilityParams(@Nullable com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams VisibilityParams) {
        this.mVisibilityParams = VisibilityParams;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under one lock. A setter that runs after this sets new
        // bits, and those bits lead to another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.domain.model.LiveSeriesBO series = mSeries;
        java.lang.Float scaleFactor = mScaleFactor;
        com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize = mPlaceHolderSize;
        java.lang.String contentDescription = mContentDescription;
        com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams visibilityParams = mVisibilityParams;
        java.lang.String seriesTitle = null;
        java.lang.String seriesCoverImageURL = null;

        // For example, after setPlaceHolderSize alone dirtyFlags is 0x20. 0x20 & 0x222 is nonzero
        // but 0x20 & 0x202 is zero, so only the cover URL is read. seriesTitle stays null, yet the
        // title view is left alone because its write block also tests 0x202.
        if ((dirtyFlags & 0x222L) != 0) {

            if ((dirtyFlags & 0x202L) != 0) {

                    // The title is read under the same 0x202 mask as the block that writes it, so
                    // it is never written without having been read.
                    if (series != null) {
                        // read series.title
                        seriesTitle = series.getTitle();
                    }
            }

                // A null series leaves the cover URL null, and that null is passed to loadImage as
                // it is.
                if (series != null) {
                    // read series.coverImageURL
                    seriesCoverImageURL = series.getCoverImageURL();
                }
        }
        if ((dirtyFlags & 0x222L) != 0) {

            // The placeholder size comes from the variable rather than a fixed value, and null is
            // passed as the fourth argument.
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView2, seriesCoverImageURL, placeHolderSize, null);
        }
        if ((dirtyFlags & 0x200L) != 0) {

            // Both callbacks are attached only on the invalidate-all pass, since no later bit
            // reaches mask 0x200 alone.
            this.rootElement.setOnClickListener(mCallback27);
            this.rootElement.setOnLongClickListener(mCallback28);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            // api target 4

            if (getBuildSdkInt() >= 4) {
                this.rootElement.setContentDescription(contentDescription);
            }
        }
        if ((dirtyFlags & 0x204L) != 0) {

            // The card width follows scaleFactor, and a null Float is passed straight to
            // adjustItemWidth.
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.seriesImage, scaleFactor);
        }
        if ((dirtyFlags & 0x202L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seriesText, seriesTitle);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            // This block runs for new visibility params or on the first pass. Because the title
            // text is written under 0x202, text and visibility can each change without redoing the
            // other.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.seriesText, visibilityParams, null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields and this never requests a
        // rebind.
        return false;
    }

    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onItemClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        // series
        com.lormefen.agiletv.domain.model.LiveSeriesBO series = mSeries;
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;



        // Without a listener the click is dropped, and the series handed over may be null.
        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {


            onItemClickListener.onItemClicked(series);
        }
    }
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // series
        com.lormefen.agiletv.domain.model.LiveSeriesBO series = mSeries;
        // onItemLongClickListener != null
        boolean onItemLongClickListenerJavaLangObjectNull = false;
        // onItemLongClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener onItemLongClickListener = mOnItemLongClickListener;



        // Returns the listener's result and passes rootElement as the view and false as the third
        // argument. Without a listener it returns false, which leaves the long click unconsumed.
        onItemLongClickListenerJavaLangObjectNull = (onItemLongClickListener) != (null);
        if (onItemLongClickListenerJavaLangObjectNull) {


            return onItemLongClickListener.onItemLongClicked(series, rootElement, false);
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showLabels
        flag 1 (0x2L): series
        flag 2 (0x4L): scaleFactor
        flag 3 (0x8L): onItemLongClickListener
        flag 4 (0x10L): showIconLabels
        flag 5 (0x20L): placeHolderSize
        flag 6 (0x40L): onItemClickListener
        flag 7 (0x80L): contentDescription
        flag 8 (0x100L): visibilityParams
        flag 9 (0x200L): null
    flag mapping end*/
}
