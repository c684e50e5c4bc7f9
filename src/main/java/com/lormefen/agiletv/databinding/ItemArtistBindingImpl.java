/*
 * Binds one artist row. Each setter stores a value, marks a bit in a dirty mask and requests a
 * rebind; executeBindings later reads the mask and pushes only the affected values into the views.
 * The setters own bits 0x1 (artist), 0x2 (grid flag), 0x4 (content description) and 0x8 (click
 * listener), and invalidateAll sets 0x10 to force every branch. The artist drives the image's
 * visibility and loading, the subtitle by role, the title text, the title's top margin and its
 * focus animator; the grid flag picks the card's aspect ratio. Clicks on the root go through a
 * single callback object into _internalCallbackOnClick, and all mask access is synchronized on the
 * instance.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.ArtistBO;
import com.lormefen.agiletv.generated.callback.OnClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;

public class ItemArtistBindingImpl extends ItemArtistBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    /**
     * Both are null because the layout has no included layouts and no views found only by id; all
     * five views are found through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundRoot;
    @NonNull
    private final androidx.cardview.widget.CardView boundCard;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener callback;

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces it with 0x10
     * straight away.
     */
    private long mDirtyFlags = -1L;
    
    public ItemArtistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns the five tagged views by index: 0 is the root
        // layout, 1 the card, 2 the image, 3 the title and 4 the subtitle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemArtistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observable local fields, which matches onFieldChange always returning false.
        // Note that index 4 becomes the subtitle and index 3 the title.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Each view's tag is cleared once the view has been located, which frees the tag slot.
        this.artistImage.setTag(null);
        this.artistSubtitle.setTag(null);
        this.artistTitle.setTag(null);
        this.boundRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundRoot.setTag(null);
        this.boundCard = (androidx.cardview.widget.CardView) bindings[1];
        this.boundCard.setTag(null);
        // Records this binding on the root view so that it can be looked up from the view later.
        setRootTag(root);
        // listeners
        callback = new OnClickListener(this, 1);
        // Schedules the first full bind. The click callback, created just above with source id 1,
        // has to exist by then because the full bind installs it on the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 alone is enough because every mask tested in
                // executeBindings includes it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x8 on its own, even though that bit
            // updates no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps binding variable ids to the typed setters. An unknown id returns false, and a value of
     * the wrong type makes the cast throw ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // artist
        if (7 == variableId) {
            setArtist((ArtistBO) variable);
        }
        // isGridView
        else if (33 == variableId) {
            setIsGridView((Boolean) variable);
        }
        // contentDescription
        else if (16 == variableId) {
            setContentDescription((String) variable);
        }
        // onItemClickListener
        else if (54 == variableId) {
            setOnItemClickListener((OnRowItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same steps: store the field, set its own dirty bit under the lock,
     * notify observers of that property id, then schedule executeBindings. Several setter calls
     * made before the next pass are merged into one pass.
     */
    public void setArtist(@Nullable ArtistBO Artist) {
        this.mArtist = Artist;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setIsGridView(@Nullable Boolean IsGridView) {
        this.mIsGridView = IsGridView;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setContentDescription(@Nullable String ContentDescription) {
        this.mContentDescription = ContentDescription;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Sets only bit 0x8, and no branch in executeBindings tests that bit. The click callback reads
     * the new listener when a click happens instead.
     */
    public void setOnItemClickListener(@Nullable OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the mask under the lock means a setter that runs during this pass
        // sets bits that are kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ArtistBO artist = mArtist;
        Boolean isGridView = mIsGridView;
        String contentDescription = mContentDescription;
        boolean artistInternalCoverImageURLIsEmpty = false;
        java.lang.String artistInternalCoverImageURL = null;
        float artistInternalCoverImageURLIsEmptyTitleLayoutMarginTopFloat0 = 0f;
        android.animation.StateListAnimator artistInternalCoverImageURLIsEmptyTitleLayoutAnimatorArtistRoleUnknownTitleAnimatorItemFocusedTextLinesTitleAnimatorArtistRoleConstantValue = null;
        com.lormefen.agiletv.domain.model.ArtistBO.ArtistRole artistInternalRole = null;
        java.lang.String artistInternalTitle = null;
        boolean artistInternalRoleConstantValuesArtistInternalRoleArtistRoleArtistRoleUnknown = false;
        java.lang.String isGridViewHLongHWAspectRatio16169HLongHWAspectRatio106258 = null;
        boolean isGridViewSafeUnbox = false;

        // Mask 0x11 runs this block when the artist changed or after invalidateAll.
        if ((dirtyFlags & 0x11L) != 0) {



                // With a null artist, the URL, role and title all stay null.
                if (artist != null) {
                    // read artist.coverImageURL
                    artistInternalCoverImageURL = artist.getCoverImageURL();
                    // read artist.role
                    artistInternalRole = artist.getRole();
                    // read artist.title
                    artistInternalTitle = artist.getTitle();
                }


                // A null URL leaves the flag false, and the negation further down turns it into
                // true. As a result, changeVisibility receives true for a null or non-empty URL
                // and false only for an empty string.
                if (artistInternalCoverImageURL != null) {
                    // read artist.coverImageURL.isEmpty()
                    artistInternalCoverImageURLIsEmpty = artistInternalCoverImageURL.isEmpty();
                }
            // read artist.role != ArtistRole.Unknown
            artistInternalRoleConstantValuesArtistInternalRoleArtistRoleArtistRoleUnknown = (artistInternalRole) != (com.lormefen.agiletv.domain.model.ArtistBO.ArtistRole.Unknown);
            if((dirtyFlags & 0x11L) != 0) {
                if(artistInternalRoleConstantValuesArtistInternalRoleArtistRoleArtistRoleUnknown) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }


                // read !artist.coverImageURL.isEmpty()
                artistInternalCoverImageURLIsEmpty = !artistInternalCoverImageURLIsEmpty;


                // read artist.role != ArtistRole.Unknown ? @animator/item_focused_text_lines : null
                artistInternalCoverImageURLIsEmptyTitleLayoutAnimatorArtistRoleUnknownTitleAnimatorItemFocusedTextLinesTitleAnimatorArtistRoleConstantValue = ((artistInternalRoleConstantValuesArtistInternalRoleArtistRoleArtistRoleUnknown) ? (android.animation.AnimatorInflater.loadStateListAnimator(getRoot().getContext(), R.animator.item_focused_text_lines)) : (null));
            // Uses the same role test as the animator line above. A null artist gives a null role,
            // which is not Unknown, so it gets margin dimen_0 and the focus animator. Only Unknown
            // gets dimen_18 and no animator.
            if (artistInternalRoleConstantValuesArtistInternalRoleArtistRoleArtistRoleUnknown) {
                artistInternalCoverImageURLIsEmptyTitleLayoutMarginTopFloat0 = artistTitle.getResources().getDimension(com.lormefen.agiletv.commons.R.dimen.dimen_0);
            }
            else {
                artistInternalCoverImageURLIsEmptyTitleLayoutMarginTopFloat0 = artistTitle.getResources().getDimension(R.dimen.dimen_18);
            }
        }
        // Mask 0x12 runs this block when the grid flag changed or after a full invalidation.
        // safeUnbox turns null into false, so null or false gives "H, 16:9" and true gives "H,
        // 1:0.625".
        if ((dirtyFlags & 0x12L) != 0) {

                // read safeUnbox(isGridView)
                isGridViewSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isGridView);
            if((dirtyFlags & 0x12L) != 0) {
                if(isGridViewSafeUnbox) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read safeUnbox(isGridView) ? "H, 1:0.625" : "H, 16:9"
                isGridViewHLongHWAspectRatio16169HLongHWAspectRatio106258 = ((isGridViewSafeUnbox) ? ("H, 1:0.625") : ("H, 16:9"));
        }
        // Uses the same mask as the block that computed these values, so all of them are fresh
        // here. The image loads with a medium placeholder and null as the last argument.
        if ((dirtyFlags & 0x11L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.artistImage, artistInternalCoverImageURLIsEmpty);
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.artistImage, artistInternalCoverImageURL, com.lormefen.agiletv.commons.model.PlaceHolderSize.MEDIUM, null);
            com.lormefen.agiletv.presentation.common.BindingAdapter.textByRole(this.artistSubtitle, artistInternalRole);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artistTitle, artistInternalTitle);
            com.lormefen.agiletv.presentation.common.BindingAdapter.setLayoutMargin(this.artistTitle, artistInternalCoverImageURLIsEmptyTitleLayoutMarginTopFloat0, null, null, null);


            // setStateListAnimator exists only from API 21 onwards, so on older devices the title
            // gets no animator.
            if (getBuildSdkInt() >= 21) {

                this.artistTitle.setStateListAnimator(artistInternalCoverImageURLIsEmptyTitleLayoutAnimatorArtistRoleUnknownTitleAnimatorItemFocusedTextLinesTitleAnimatorArtistRoleConstantValue);
            }
        }
        // Only a full invalidation installs the listener, in practice once after construction.
        // Later listener changes need no reinstall because the callback reads the field at click
        // time.
        if ((dirtyFlags & 0x10L) != 0) {

            this.boundRoot.setOnClickListener(callback);
        }
        // Mask 0x14 runs this when the content description changed or after a full invalidation.
        if (((dirtyFlags & 0x14L) != 0) && (getBuildSdkInt() >= 4)) {
            // api target 4

            this.boundRoot.setContentDescription(contentDescription);
        }
        // Applies the ratio string chosen in the 0x12 block to the card.
        if ((dirtyFlags & 0x12L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.setAspectRatio(this.boundCard, isGridViewHLongHWAspectRatio16169HLongHWAspectRatio106258);
        }
    }
    /**
     * Ignores sourceId, since only one callback exists. The listener and artist are read at click
     * time, so the latest setter values apply without a rebind. With no listener the click does
     * nothing, and a null artist is passed through as is.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // onItemClickListener
        OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        // artist
        ArtistBO artist = mArtist;
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;



        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {


            onItemClickListener.onItemClicked(artist);
        }
    }
}
