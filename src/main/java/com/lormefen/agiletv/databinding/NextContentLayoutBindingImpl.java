/*
 * Binds a next-content item and a click listener to the card by tracking pending changes in a bit
 * mask and applying them in one pass. Each setter stores its variable, ORs its bit into
 * mDirtyFlags and requests a rebind. executeBindings then copies and clears the mask under the
 * object lock. When the item bit or the full-refresh bit is set, it reads every item property once
 * and pushes the values to the text, image, rating and parental views. The click listener is
 * attached only on a full refresh, and each click reaches whichever listener is current at click
 * time.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

public class NextContentLayoutBindingImpl extends NextContentLayoutBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are assigned array slots 9 to 13 here so
        // that mapBindings can place them. The remaining slots hold the bound views, whose tags
        // the constructor later clears with setTag(null).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.next_content_guideline, 9);
        sViewsWithIds.put(R.id.next_content_gradient, 10);
        sViewsWithIds.put(R.id.next_content_additional_info, 11);
        sViewsWithIds.put(R.id.next_content_image_guideline, 12);
        sViewsWithIds.put(R.id.next_content_progress_indicator, 13);
    }
    // views
    @Nullable
    private final com.lormefen.agiletv.presentation.components.RatingComponent mboundView6;
    /**
     * Single click listener, built in the constructor with this binding as its target and source
     * id 1. It is attached to the image card during the full-refresh pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback;

    public NextContentLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 14 passed to mapBindings is the length of the bindings array, covering slots 0 to 13
        // cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private NextContentLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are watched, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView6 = (com.lormefen.agiletv.presentation.components.RatingComponent) bindings[6];
        this.mboundView6.setTag(null);
        this.nextContentDuration.setTag(null);
        this.nextContentGenre.setTag(null);
        this.nextContentImage.setTag(null);
        this.nextContentImageLayout.setTag(null);
        this.nextContentLayout.setTag(null);
        this.nextContentParentalLabel.setTag(null);
        this.nextContentSubtitle.setTag(null);
        this.nextContentTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so that the first executeBindings fills all views and attaches
        // the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-refresh bit 0x4 instead of ORing it in. Bit 0x4 satisfies both
                // the 0x6 test and the 0x4 test in executeBindings, so item values and the click
                // listener are all rebound.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is still due; executeBindings resets the mask to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by variable id: 43 goes to setListener and 47 goes to setNextContentItem. Any
        // other id returns false without storing anything. A value of the wrong type fails the
        // cast.
        if (43 == variableId) {
            setListener((com.lormefen.agiletv.presentation.common.NextContentListener) variable);
        }
        else if (47 == variableId) {
            setNextContentItem((com.lormefen.agiletv.presentation.ui.nextcontent.model.NextContentItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.lormefen.agiletv.presentation.common.NextContentListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x1 lies outside both the 0x6 and 0x4 masks, so a new listener on its own
            // redraws nothing. The click path picks up the new listener because it reads mListener
            // directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public void setNextContentItem(@Nullable com.lormefen.agiletv.presentation.ui.nextcontent.model.NextContentItem NextContentItem) {
        this.mNextContentItem = NextContentItem;
        synchronized(this) {
            // Bit 0x2 falls inside the 0x6 mask, so the next pass rereads every item property.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared inside the lock. A setter that runs during the pass then
        // sets a fresh bit and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String nextContentItemSubtitle = null;
        java.lang.String nextContentItemTitle = null;
        // The field is read into a local once, so the whole pass uses one item even if the field
        // changes meanwhile.
        com.lormefen.agiletv.presentation.ui.nextcontent.model.NextContentItem nextContentItem = mNextContentItem;
        java.lang.String nextContentItemGenre = null;
        boolean nextContentItemHasContentRating = false;
        java.lang.String nextContentItemDuration = null;
        java.lang.String nextContentItemContentRating = null;
        java.lang.String nextContentItemCoverImageUrl = null;
        java.lang.String nextContentItemParentalLevel = null;

        // 0x6 combines the item bit 0x2 and the full-refresh bit 0x4. For example, a pass whose
        // mask is only 0x1 (listener changed) skips this block and the view updates below.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null item, every local keeps its default (null strings, false rating
                // flag), and those defaults are still pushed to the views below.
                if (nextContentItem != null) {
                    // read nextContentItem.subtitle
                    nextContentItemSubtitle = nextContentItem.getSubtitle();
                    // read nextContentItem.title
                    nextContentItemTitle = nextContentItem.getTitle();
                    // read nextContentItem.hasContentRating
                    nextContentItemHasContentRating = nextContentItem.hasContentRating();
                    // read nextContentItem.genre
                    nextContentItemGenre = nextContentItem.getGenre();
                    // read nextContentItem.contentRating
                    nextContentItemContentRating = nextContentItem.getContentRating();
                    // read nextContentItem.coverImageUrl
                    nextContentItemCoverImageUrl = nextContentItem.getCoverImageUrl();
                    // read nextContentItem.parentalLevel
                    nextContentItemParentalLevel = nextContentItem.getParentalLevel();
                    // read nextContentItem.duration
                    nextContentItemDuration = nextContentItem.getDuration();
                }


        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Visibility follows hasContentRating, while the rating text on the next line is set
            // even when the view is hidden.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView6, nextContentItemHasContentRating);
            this.mboundView6.setRatingTextValue(nextContentItemContentRating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nextContentDuration, nextContentItemDuration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nextContentGenre, nextContentItemGenre);
            // The cover image is requested with the MEDIUM placeholder size and null as the last
            // argument.
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.nextContentImage, nextContentItemCoverImageUrl, com.lormefen.agiletv.commons.model.PlaceHolderSize.MEDIUM, null);
            com.lormefen.agiletv.presentation.common.BindingAdapter.parentalLevel(this.nextContentParentalLabel, nextContentItemParentalLevel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nextContentSubtitle, nextContentItemSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nextContentTitle, nextContentItemTitle);
        }
        // Only the full-refresh bit attaches the click listener, so this happens on the first pass
        // and after invalidateAll but not on ordinary item updates.
        if ((dirtyFlags & 0x4L) != 0) {

            this.nextContentImageLayout.setOnClickListener(mCallback);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener
        com.lormefen.agiletv.presentation.common.NextContentListener listener = mListener;



        // The check and the call both use the local copy, so they see the same listener even if
        // setListener runs in between. When no listener is set, the click does nothing.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {




            listener.onLaunchNextContent();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): nextContentItem
        flag 2 (0x4L): null
    flag mapping end*/
}
