/*
 * Binds a topic row item: a clickable root ConstraintLayout, a cover ImageView, a CardView sized
 * by a scale factor, and a title TextView whose visibility follows the visibility params. Each
 * setter stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the instance lock, then refreshes only the views whose
 * masks match. The click callback reads the current listener and topic when the click happens, so
 * it needs no rebind. The constructor ends with invalidateAll so that the first pass sets every
 * view.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

public class ItemTopicBindingImpl extends ItemTopicBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the series_aggregator view into slot 4 of the five-slot array that mapBindings fills;
     * the constructor casts slots 0 to 3 itself.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.series_aggregator, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;

    /**
     * mapBindings fills a five-slot array (indexes 0 to 4) with the layout's views and hands it to
     * the private constructor.
     */
    public ItemTopicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 4, 1 and 3 go to the superclass as its three views, and slots 0 and 2 become the views
     * only this class binds. A slot that holds a different view type fails here with
     * ClassCastException.
     */
    private ItemTopicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each bound view's tag is cleared after mapBindings has located it. setRootTag then ties
        // the root to this binding.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.topicImage.setTag(null);
        this.topicText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback102 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Sets only the 0x20 bit, and every mask in executeBindings includes it, so one pass refreshes
     * all views. For example, 0x25 & 0x20 is nonzero, so the cover loads even if no setter has
     * run.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
     * Sends each variable id to its typed setter: 104 to setTopic, 87 to setScaleFactor, 71 to
     * setPlaceHolderSize, 54 to setOnItemClickListener and 109 to setVisibilityParams. Any other
     * id returns false and stores nothing, and a value of the wrong type fails in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (104 == variableId) {
            setTopic((com.lormefen.agiletv.domain.model.TopicBO) variable);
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
        else if (109 == variableId) {
            setVisibilityParams((com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopic(@Nullable com.lormefen.agiletv.domain.model.TopicBO Topic) {
        this.mTopic = Topic;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    public void setScaleFactor(@Nullable java.lang.Float ScaleFactor) {
        this.mScaleFactor = ScaleFactor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    public void setPlaceHolderSize(@Nullable com.lormefen.agiletv.commons.model.PlaceHolderSize PlaceHolderSize) {
        this.mPlaceHolderSize = PlaceHolderSize;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    /**
     * No mask in executeBindings tests bit 0x8, so a new listener changes no view; the click
     * handler reads it when the next click arrives.
     */
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String topicCoverImageURL = null;
        com.lormefen.agiletv.domain.model.TopicBO topic = mTopic;
        java.lang.String topicTitle = null;
        java.lang.Float scaleFactor = mScaleFactor;
        com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize = mPlaceHolderSize;
        com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams visibilityParams = mVisibilityParams;

        // Mask 0x25 joins topic (0x1), placeHolderSize (0x4) and the full-invalidate bit (0x20),
        // because the image load below depends on both the URL and the placeholder size. A null
        // topic leaves the URL null.
        if ((dirtyFlags & 0x25L) != 0) {


                if (topic != null) {
                    // read topic.coverImageURL
                    topicCoverImageURL = topic.getCoverImageURL();
                }
        }
        if ((dirtyFlags & 0x21L) != 0) {


                if (topic != null) {
                    // read topic.title
                    topicTitle = topic.getTitle();
                }
        }

        if ((dirtyFlags & 0x20L) != 0) {

            // The click listener is attached only on a full invalidate, because the callback
            // object never changes after construction.
            this.mboundView0.setOnClickListener(mCallback102);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView2, topicCoverImageURL, placeHolderSize, null);
        }
        // Mask 0x22 reruns the width adjustment for a new scaleFactor (0x2) or a full invalidate;
        // a null Float is passed on as is.
        if ((dirtyFlags & 0x22L) != 0) {

            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.topicImage, scaleFactor);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topicText, topicTitle);
        }
        // Mask 0x30 reruns the title visibility for new visibilityParams (0x10) or a full
        // invalidate; null params are passed on as is.
        if ((dirtyFlags & 0x30L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.topicText, visibilityParams, null);
        }
    }
    /**
     * Calls the listener with the current topic, which may be null; with no listener set, the
     * click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        com.lormefen.agiletv.domain.model.TopicBO topic = mTopic;
        if (onItemClickListener != null) {
            onItemClickListener.onItemClicked(topic);
        }
    }
    // callbacks
    private final com.lormefen.agiletv.generated.callback.OnClickListener mCallback102;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): topic
        flag 1 (0x2L): scaleFactor
        flag 2 (0x4L): placeHolderSize
        flag 3 (0x8L): onItemClickListener
        flag 4 (0x10L): visibilityParams
        flag 5 (0x20L): null
    flag mapping end*/
}
