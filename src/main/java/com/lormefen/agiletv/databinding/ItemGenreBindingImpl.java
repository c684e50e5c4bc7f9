/*
 * Binds one genre tile: a card, a cover image and a title. Each setter stores its value, sets its
 * dirty bit and requests a rebind. executeBindings then takes and clears the bits and updates only
 * the affected views. isGridView chooses the card's aspect ratio and showLabels controls title
 * visibility. A root click is routed through mCallback29 to _internalCallbackOnClick, which passes
 * the bound genre to the row click listener.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.domain.model.GenreBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;

/**
 * Implements the click Listener so that the shared OnClickListener object can call back here with
 * source id 1.
 */
public class ItemGenreBindingImpl extends ItemGenreBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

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
    /**
     * Created once in the constructor and attached to the root only during a full refresh (bit
     * 0x10).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback29;

    public ItemGenreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 4 slots. Slots 1 (the card) and 3 (the title) go to the base class;
        // slots 0 (root) and 2 (the cover image) stay here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemGenreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to find these views, so the views' tags are free
        // afterwards.
        this.genreImage.setTag(null);
        this.genreTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback29 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting flags with the full-refresh bit 0x10 and schedules the
        // first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is included in every mask in executeBindings, so a full invalidation
                // redraws every view and reattaches the click listener.
                mDirtyFlags = 0x10L;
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
        // Ids 96, 54, 27 and 33 map to showLabels, the click listener, the genre and isGridView.
        // Any other id returns false.
        boolean variableSet = true;
        if (96 == variableId) {
            setShowLabels((Boolean) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((OnRowItemClickListener) variable);
        }
        else if (27 == variableId) {
            setGenre((GenreBO) variable);
        }
        else if (33 == variableId) {
            setIsGridView((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores its field, sets its own bit (showLabels 0x1, listener 0x2, genre 0x4,
     * isGridView 0x8), notifies observers and schedules a rebind.
     */
    public void setShowLabels(@Nullable Boolean ShowLabels) {
        this.mShowLabels = ShowLabels;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }
    public void setGenre(@Nullable GenreBO Genre) {
        this.mGenre = Genre;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public void setIsGridView(@Nullable Boolean IsGridView) {
        this.mIsGridView = IsGridView;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    public void setOnItemClickListener(@Nullable OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable local fields, so this always returns false and changes arrive
        // only through the setters.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and resets the flags under the lock, so a setter called during this pass
            // marks its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showLabels = mShowLabels;
        GenreBO genre = mGenre;
        java.lang.Boolean isGridView = mIsGridView;
        boolean safeUnboxShowLabels = false;
        boolean safeUnboxIsGridView = false;
        java.lang.String isGridViewDimensionRatio = null;
        java.lang.String genreTitle = null;
        java.lang.String genreCoverImageURL = null;

        if ((dirtyFlags & 0x11L) != 0) {
                // read showLabels
                safeUnboxShowLabels = androidx.databinding.ViewDataBinding.safeUnbox(showLabels);
        }
        if ((dirtyFlags & 0x14L) != 0) {
                // A null genre leaves both the title and the cover URL null, so the text and the
                // image are bound to null.
                if (genre != null) {
                    // read genre.title
                    genreTitle = genre.getTitle();
                    // read genre.coverImageURL
                    genreCoverImageURL = genre.getCoverImageURL();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {

                // read isGridView
                safeUnboxIsGridView = androidx.databinding.ViewDataBinding.safeUnbox(isGridView);
                if((dirtyFlags & 0x18L) != 0) {
                    // Bit 0x40 or 0x20 records the grid or list branch. The ratio string below is
                    // chosen from the same boolean.
                    if(safeUnboxIsGridView) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read isGridView ? "H, 1:0.625" : "H, 16:9"
                    isGridViewDimensionRatio = safeUnboxIsGridView ? "H, 1:0.625" : "H, 16:9";
        }

        if ((dirtyFlags & 0x10L) != 0) {

            // Width adjustment and the click listener are set only on a full refresh, because no
            // variable feeds them.
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.genreImage, null);
            this.mboundView0.setOnClickListener(mCallback29);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The ratio is updated only when grid mode changes or on a full refresh (mask 0x18).
            com.lormefen.agiletv.presentation.common.BindingAdapter.setAspectRatio(this.genreImage, isGridViewDimensionRatio);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // Visibility depends only on showLabels (mask 0x11), so the title text stays set while
            // it is hidden.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.genreTitle, safeUnboxShowLabels);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // The title and the cover share the genre mask 0x14. The cover loads with a MEDIUM
            // placeholder.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.genreTitle, genreTitle);
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView2, genreCoverImageURL, com.lormefen.agiletv.commons.model.PlaceHolderSize.MEDIUM, null);
        }
    }

    /**
     * sourceId is not checked, because only one callback exists. Both the listener and the genre
     * are read into locals before use.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onItemClickListener
        OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;
        // genre
        GenreBO genre = mGenre;



        // With no listener set, the click is dropped. If a listener is set, the genre is passed
        // even when it is null.
        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {




            onItemClickListener.onItemClicked(genre);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showLabels
        flag 1 (0x2L): onItemClickListener
        flag 2 (0x4L): genre
        flag 3 (0x8L): isGridView
        flag 4 (0x10L): all bindings
        flag 5 (0x20L): !isGridView
        flag 6 (0x40L): isGridView
    flag mapping end*/
}
