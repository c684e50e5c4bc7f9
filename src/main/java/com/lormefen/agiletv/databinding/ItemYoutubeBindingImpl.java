/*
 * Binds one video item to its views: a root constraint layout, a card, a cover image and a title
 * text. Each setter stores its value, sets one bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the instance lock and updates only the
 * views whose inputs changed. A click on the root layout goes through clickCallback to
 * _internalCallbackOnClick, which reads the listener and the video at click time. The 0x80 bit,
 * set by invalidateAll, makes a pass update every view and attach the click listener.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemYoutubeBindingImpl extends ItemYoutubeBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null, so mapBindings gets no included layouts and no id-to-slot map for this
     * layout.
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
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.ImageView coverImageView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickCallback;

    public ItemYoutubeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 4 slots from the root view, and the private constructor
        // picks views by index: 0 root layout, 1 card, 2 cover image, 3 title text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemYoutubeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed, which is why onFieldChange has nothing to handle; the
        // card and the title text are handed to the base class as youtubeImage and youtubeText.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to find each view, so the tag is free once binding is
        // set up.
        this.rootLayout.setTag(null);
        this.coverImageView = (android.widget.ImageView) bindings[2];
        this.coverImageView.setTag(null);
        this.youtubeImage.setTag(null);
        this.youtubeText.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // The field starts with every bit set, and this replaces it with 0x80, so the first
        // executeBindings pushes every value and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x80 is in every update mask in executeBindings
                // (0x8c, 0xc0, 0x80, 0x82, 0x84, 0xa0), so this one bit covers all views.
                mDirtyFlags = 0x80L;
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
        if (96 == variableId) {
            setShowLabels((java.lang.Boolean) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((java.lang.Float) variable);
        }
        else if (110 == variableId) {
            setYoutubeVideo((com.lormefen.agiletv.domain.model.YoutubeBO) variable);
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
        else if (33 == variableId) {
            setIsGridView((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value: no dirty bit, notification or rebind follows, and executeBindings
     * never reads mShowLabels.
     */
    public void setShowLabels(@Nullable java.lang.Boolean ShowLabels) {
        this.mShowLabels = ShowLabels;
    }
    public void setScaleFactor(@Nullable java.lang.Float ScaleFactor) {
        // Each setter writes the field before setting its bit, so the pass queued by requestRebind
        // sees the new value; notifyPropertyChanged informs observers of this binding with the
        // same id used in setVariable.
        this.mScaleFactor = ScaleFactor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    public void setYoutubeVideo(@Nullable com.lormefen.agiletv.domain.model.YoutubeBO YoutubeVideo) {
        this.mYoutubeVideo = YoutubeVideo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(110);
        super.requestRebind();
    }
    public void setPlaceHolderSize(@Nullable com.lormefen.agiletv.commons.model.PlaceHolderSize PlaceHolderSize) {
        // Bit 0x8 only triggers a reload of the cover image, since the placeholder size is used
        // nowhere else.
        this.mPlaceHolderSize = PlaceHolderSize;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        // Bit 0x10 is in no update mask: the listener is not pushed to a view but read fresh each
        // time the root layout is clicked.
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    public void setVisibilityParams(@Nullable com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams VisibilityParams) {
        this.mVisibilityParams = VisibilityParams;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }
    public void setIsGridView(@Nullable java.lang.Boolean IsGridView) {
        this.mIsGridView = IsGridView;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags in one locked step means a setter that runs during this
        // pass sets its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so the whole pass works on one consistent set of values.
        java.lang.Float scaleFactor = mScaleFactor;
        com.lormefen.agiletv.domain.model.YoutubeBO youtubeVideo = mYoutubeVideo;
        com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize = mPlaceHolderSize;
        com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams visibilityParams = mVisibilityParams;
        java.lang.Boolean isGridView = mIsGridView;
        java.lang.String coverImageURLYoutubeVideo = null;
        java.lang.String aspectRatioStr = null;
        java.lang.String titleYoutubeVideo = null;

        // 0x8c is video (0x4), placeholder size (0x8) or a full pass (0x80); the cover URL is
        // needed whenever the image reloads, and a null video leaves it null.
        if ((dirtyFlags & 0x8cL) != 0) {



                if (youtubeVideo != null) {
                    // read youtubeVideo.coverImageURL
                    coverImageURLYoutubeVideo = youtubeVideo.getCoverImageURL();
                }
                // The title is read only for video or full changes (0x84); a placeholder change
                // alone leaves it null, but then setText below does not run either.
                if ((dirtyFlags & 0x84L) != 0) {
                    if (youtubeVideo != null) {
                        // read youtubeVideo.title
                        titleYoutubeVideo = youtubeVideo.getTitle();
                    }
                }
        }
        // safeUnbox turns a null isGridView into false. Example: true gives "H, 1:0.625"; false or
        // null gives "H, 16:9".
        if ((dirtyFlags & 0xc0L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isGridView)
                boolean isGridViewBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isGridView);
                // Bits 0x100 and 0x200 only record which ratio was chosen; no later mask reads
                // them.
                if((dirtyFlags & 0xc0L) != 0) {
                    if(isGridViewBoolean) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(isGridView) ? "H, 1:0.625" : "H, 16:9"
                aspectRatioStr = isGridViewBoolean ? "H, 1:0.625" : "H, 16:9";
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // Attached only on a full pass, since the same callback object serves for the life of
            // the binding.
            this.rootLayout.setOnClickListener(this.clickCallback);
        }
        if ((dirtyFlags & 0x8cL) != 0) {

            // Runs when the video, the placeholder size or all changed; a null video passes a null
            // URL together with the placeholder size.
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.coverImageView, coverImageURLYoutubeVideo, placeHolderSize, null);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            // Width is adjusted when the scale factor changed or on a full pass (0x82).
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.youtubeImage, scaleFactor);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // The aspect ratio string from above goes to the card whenever isGridView changed or
            // on a full pass.
            com.lormefen.agiletv.presentation.common.BindingAdapter.setAspectRatio(this.youtubeImage, aspectRatioStr);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.youtubeText, titleYoutubeVideo);
        }
        // Title visibility follows visibilityParams, redone when they change or on a full pass
        // (0xa0).
        if ((dirtyFlags & 0xa0L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.youtubeText, visibilityParams, null);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onItemClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        // youtubeVideo
        com.lormefen.agiletv.domain.model.YoutubeBO youtubeVideo = mYoutubeVideo;
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;



        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {



            onItemClickListener.onItemClicked(youtubeVideo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): scaleFactor
        flag 2 (0x4L): youtubeVideo
        flag 3 (0x8L): placeHolderSize
        flag 4 (0x10L): onItemClickListener
        flag 5 (0x20L): visibilityParams
        flag 6 (0x40L): isGridView
        flag 7 (0x80L): null
        flag 8 (0x100L): isGridView ? "H, 1:0.625" : "H, 16:9"
        flag 9 (0x200L): isGridView ? "H, 1:0.625" : "H, 16:9"
    flag mapping end*/
}
