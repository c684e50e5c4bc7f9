/*
 * Binds a MovieBO and display options onto the item_movie views, and routes clicks on the root
 * element to row listeners. Each tracked setter stores its value, ORs one bit into mDirtyFlags,
 * notifies the property change and requests a rebind. executeBindings later takes and clears those
 * bits and refreshes only the views whose inputs changed. invalidateAll sets 0x1000, which each
 * view-updating mask includes, so a full pass rewrites every view and also installs the click
 * callbacks. Listener variables are never pushed into views: the two callback methods read mMovie
 * and the listener fields at the moment of the click.
 */
package com.lormefen.agiletv.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.commons.presentation.common.BindingAdapter;
import com.lormefen.agiletv.domain.model.MovieBO;
import com.lormefen.agiletv.domain.model.ProductProviderBO;
import com.lormefen.agiletv.domain.model.enums.VodIconType;
import com.lormefen.agiletv.generated.callback.OnClickListener;
import com.lormefen.agiletv.generated.callback.OnLongClickListener;
import com.lormefen.agiletv.presentation.common.MobileBindingAdapter;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;
import com.lormefen.agiletv.presentation.ui.navigation.enums.ProviderIconType;

import java.util.List;

public class ItemMovieBindingImpl extends ItemMovieBinding implements OnClickListener.Listener, OnLongClickListener.Listener {

    /**
     * Maps two view ids to their slots in the array mapBindings fills. The other slots are found
     * through their tags, which the constructor then clears.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.provider_label, 7);
        sViewsWithIds.put(R.id.overlay_price, 8);
    }
    /**
     * Image inside the card, at slot 2. It has no public field in ItemMovieBinding, so it is kept
     * here as the target of loadImage.
     */
    @NonNull
    private final ImageView mboundView2;
    /**
     * Both callbacks are built once in the constructor and attached to rootElement on a full
     * rebind. They route back into the _internalCallback methods with source ids 2 and 1, which
     * those methods do not use.
     */
    private final View.OnLongClickListener mCallback65;
    private final View.OnClickListener mCallback64;

    public ItemMovieBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a nine-slot array, indexed 0 to 8, which the private
        // constructor casts into the view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemMovieBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local observable fields, so onFieldChange has nothing to react to.
        super(bindingComponent, root, 0
            , (CardView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (ConstraintLayout) bindings[4]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[7]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[3]
            );
        this.mboundView2 = (ImageView) bindings[2];
        // Clears the tags used to locate slots 0 to 6. Slots 7 and 8 were found by id and keep
        // their tags.
        this.mboundView2.setTag(null);
        this.movieImage.setTag(null);
        this.movieText.setTag(null);
        this.overlayPriceProviders.setTag(null);
        this.overlayProviderIcons.setTag(null);
        this.rootElement.setTag(null);
        this.vodIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback65 = new OnLongClickListener(this, 2);
        mCallback64 = new OnClickListener(this, 1);
        // Schedules the first full binding pass, so the views are filled even if no variable is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. The full-rebind bit already selects every view update,
                // so any pending single-variable bits are covered.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (55 == variableId) {
            setOnItemLongClickListener((OnRowItemLongClickListener) variable);
        }
        else if (24 == variableId) {
            setForceDisplayTitles((Boolean) variable);
        }
        else if (16 == variableId) {
            setContentDescription((String) variable);
        }
        else if (109 == variableId) {
            setVisibilityParams((ItemTitleVisibilityParams) variable);
        }
        else if (96 == variableId) {
            setShowLabels((Boolean) variable);
        }
        else if (95 == variableId) {
            setShowIconLabels((Boolean) variable);
        }
        else if (26 == variableId) {
            setForceLandscape((Boolean) variable);
        }
        else if (46 == variableId) {
            setMovie((MovieBO) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((Float) variable);
        }
        else if (71 == variableId) {
            setPlaceHolderSize((PlaceHolderSize) variable);
        }
        else if (29 == variableId) {
            setHaveMiniInfo((Boolean) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((OnRowItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Dirty bits used below: 0x1 long-click listener, 0x2 forceDisplayTitles, 0x4
     * contentDescription, 0x8 visibilityParams, 0x40 forceLandscape, 0x80 movie, 0x100
     * scaleFactor, 0x200 placeHolderSize, 0x400 haveMiniInfo, 0x800 click listener, 0x1000 full
     * rebind. Bits from 0x2000 up are set only inside executeBindings, to record which way a
     * Boolean went.
     */
    public void setContentDescription(@Nullable String ContentDescription) {
        this.mContentDescription = ContentDescription;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setForceDisplayTitles(@Nullable Boolean ForceDisplayTitles) {
        this.mForceDisplayTitles = ForceDisplayTitles;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    public void setVisibilityParams(@Nullable ItemTitleVisibilityParams visibilityParams) {
        this.mVisibilityParams = visibilityParams;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }
    /**
     * Like setShowIconLabels below, this only stores the value. It sets no dirty bit, sends no
     * notification and schedules no rebind, and executeBindings does not read the field.
     */
    public void setShowLabels(@Nullable Boolean ShowLabels) {
        this.mShowLabels = ShowLabels;
    }
    public void setShowIconLabels(@Nullable Boolean ShowIconLabels) {
        this.mShowIconLabels = ShowIconLabels;
    }
    public void setForceLandscape(@Nullable Boolean ForceLandscape) {
        this.mForceLandscape = ForceLandscape;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setMovie(@Nullable MovieBO Movie) {
        this.mMovie = Movie;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    public void setScaleFactor(@Nullable Float ScaleFactor) {
        this.mScaleFactor = ScaleFactor;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    public void setPlaceHolderSize(@Nullable PlaceHolderSize PlaceHolderSize) {
        this.mPlaceHolderSize = PlaceHolderSize;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    public void setHaveMiniInfo(@Nullable Boolean HaveMiniInfo) {
        this.mHaveMiniInfo = HaveMiniInfo;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(29);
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
     * Listener setters still set a bit (0x1 here, 0x800 for clicks), but no mask in
     * executeBindings tests either one. A new listener takes effect because the callbacks read the
     * field on each click.
     */
    public void setOnItemLongClickListener(@Nullable OnRowItemLongClickListener OnItemLongClickListener) {
        this.mOnItemLongClickListener = OnItemLongClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    /**
     * Returns false: with no observed local fields, there is no change to turn into a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits under the lock. A setter running during this pass then
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Snapshots the variables once, so every step below works from the same values.
        Boolean forceDisplayTitles = mForceDisplayTitles;
        String contentDescription = mContentDescription;
        ItemTitleVisibilityParams visibilityParams = mVisibilityParams;
        Boolean forceLandscape = mForceLandscape;
        MovieBO movie = mMovie;
        Float scaleFactor = mScaleFactor;
        PlaceHolderSize placeHolderSize = mPlaceHolderSize;
        Boolean haveMiniInfo = mHaveMiniInfo;

        boolean androidxDatabindingViewDataBindingSafeUnboxForceDisplayTitles = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxForceLandscape = false;
        VodIconType movieGetVodIconType = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxHaveMiniInfo = false;
        Drawable backgroundOverlayProvidersRootElementAndroidXAppCompatContentResResGridElementShadowIntegerObject = null;
        List<ProductProviderBO> movieProducts = null;
        String movieTitle = null;
        boolean movieFavorite = false;
        boolean forceLandscapeOrMovieFavorite = false;
        String movieCoverImageURL = null;
        String movieBannerImageURL = null;
        String movieImageURL = null;

        // Runs on a forceDisplayTitles change or a full rebind. A null value unboxes to false, so
        // by default the shadow drawable is loaded.
        if ((dirtyFlags & 0x1002L) != 0) {
                    androidxDatabindingViewDataBindingSafeUnboxForceDisplayTitles = ViewDataBinding.safeUnbox(forceDisplayTitles);
                if((dirtyFlags & 0x1002L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxForceDisplayTitles) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                // the shadow is only drawn when titles are not forced
                if (!androidxDatabindingViewDataBindingSafeUnboxForceDisplayTitles) {
                    // The drawable is resolved with the overlay's own context. When titles are
                    // forced it stays null, and the setBackground call further down clears the
                    // background.
                    backgroundOverlayProvidersRootElementAndroidXAppCompatContentResResGridElementShadowIntegerObject = AppCompatResources.getDrawable(overlayPriceProviders.getContext(), R.drawable.grid_element_shadow);
                }
        }
        // Mask 0x12c0 covers forceLandscape, movie, placeHolderSize and full rebind, the inputs of
        // the image choice. A null forceLandscape unboxes to false and marks 0x2000, which lets
        // the favorite flag be read below.
        if ((dirtyFlags & 0x12c0L) != 0) {
                    androidxDatabindingViewDataBindingSafeUnboxForceLandscape = ViewDataBinding.safeUnbox(forceLandscape);
                if((dirtyFlags & 0x12c0L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxForceLandscape) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
        }
        // Mask 0x1480 covers movie, haveMiniInfo or full rebind, the inputs of the VOD icon. Title
        // and products need the narrower 0x1080 (movie or full rebind). With a null movie, all of
        // them stay null.
        if ((dirtyFlags & 0x1480L) != 0) {
                if (movie != null) {
                    movieGetVodIconType = movie.getVodIconType();
                }
                androidxDatabindingViewDataBindingSafeUnboxHaveMiniInfo = ViewDataBinding.safeUnbox(haveMiniInfo);
                if (((dirtyFlags & 0x1080L) != 0) && (movie != null)) {
                    movieProducts = movie.getProducts();
                    movieTitle = movie.getTitle();
                }
        }
        // isFavorite is queried only when forceLandscape was false, because a true value already
        // selects the banner.
        if (((dirtyFlags & 0x2000L) != 0) && (movie != null)) {
                    movieFavorite = movie.isFavorite();
        }
        if ((dirtyFlags & 0x12c0L) != 0) {
                // landscape items always show the banner image
                forceLandscapeOrMovieFavorite = androidxDatabindingViewDataBindingSafeUnboxForceLandscape ? true : movieFavorite;
                if((dirtyFlags & 0x12c0L) != 0) {
                    // Example: with forceLandscape null and a favorite movie, the value goes false
                    // then true, so 0x10000 is set and only the banner URL is fetched. A
                    // non-favorite movie sets 0x8000, and only the cover URL is fetched.
                    if(forceLandscapeOrMovieFavorite) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
        }
        if (((dirtyFlags & 0x8000L) != 0) && (movie != null)) {
                    movieCoverImageURL = movie.getCoverImageURL();
        }
        if (((dirtyFlags & 0x10000L) != 0) && (movie != null)) {
                    movieBannerImageURL = movie.getBannerImageURL();
        }
        if ((dirtyFlags & 0x12c0L) != 0) {
            if (forceLandscapeOrMovieFavorite) {
                movieImageURL = movieBannerImageURL;
            } else {
                movieImageURL = movieCoverImageURL;
            }
        }
        // With a null movie, both URLs stay null and loadImage receives null together with the
        // placeholder size.
        if ((dirtyFlags & 0x12c0L) != 0) {
            BindingAdapter.loadImage(this.mboundView2, movieImageURL, placeHolderSize, null);
        }
        if ((dirtyFlags & 0x1100L) != 0) {
            // Runs only when scaleFactor changes or on a full rebind, and may pass a null scale
            // factor.
            MobileBindingAdapter.adjustItemWidth(this.movieImage, scaleFactor);
        }
        if ((dirtyFlags & 0x1080L) != 0) {
            // Title and provider icons share the movie mask, so with a null movie both receive
            // null.
            TextViewBindingAdapter.setText(this.movieText, movieTitle);
            // The icon type is always IS_COVER and both trailing flags are false, whatever the
            // bound variables hold.
            com.lormefen.agiletv.presentation.common.BindingAdapter.drawProviderIcons(this.overlayProviderIcons, movieProducts, ProviderIconType.IS_COVER, false, false);
        }
        if ((dirtyFlags & 0x1008L) != 0) {
            // Title visibility depends only on visibilityParams, so changing it does not set the
            // text again.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.movieText, visibilityParams, null);
        }
        if ((dirtyFlags & 0x1002L) != 0) {
            ViewBindingAdapter.setBackground(this.overlayPriceProviders, backgroundOverlayProvidersRootElementAndroidXAppCompatContentResResGridElementShadowIntegerObject);
        }
        // Only a full rebind reaches this block. It hides the overlay, calls setProviderList with
        // null data and attaches the click and long-click callbacks to the root element.
        if ((dirtyFlags & 0x1000L) != 0) {
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.overlayPriceProviders, false);
            com.lormefen.agiletv.presentation.common.BindingAdapter.setProviderList(this.overlayPriceProviders, null, this.providerLabel, null, this.overlayPrice, this.movieText, null, false, false);
            this.rootElement.setOnClickListener(mCallback64);
            this.rootElement.setOnLongClickListener(mCallback65);
        }
        if ((dirtyFlags & 0x1004L) != 0) {
            // The content description is applied only when the SDK level from getBuildSdkInt is at
            // least 4.
            if (getBuildSdkInt() >= 4) {
                this.rootElement.setContentDescription(contentDescription);
            }
        }
        if ((dirtyFlags & 0x1480L) != 0) {
            // Passes haveMiniInfo unboxed (false for null) and the movie's icon type, which is
            // null when there is no movie.
            com.lormefen.agiletv.presentation.common.BindingAdapter.setVodIconVisibility(this.vodIcon, androidxDatabindingViewDataBindingSafeUnboxHaveMiniInfo, true, movieGetVodIconType);
        }
    }
    // callback impls
    public final boolean _internalCallbackOnLongClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        MovieBO movie = mMovie;
        // The listener's result becomes the long-click result. With no listener it returns false,
        // so the long click is not consumed.
        OnRowItemLongClickListener onItemLongClickListener = mOnItemLongClickListener;
        // onItemLongClickListener != null
        boolean onItemLongClickListenerJavaLangObjectNull = false;
        boolean onItemLongClickListenerOnItemLongClickedMovieRootElementBoolean = false;

        onItemLongClickListenerJavaLangObjectNull = (onItemLongClickListener) != (null);
        if (onItemLongClickListenerJavaLangObjectNull) {
            onItemLongClickListenerOnItemLongClickedMovieRootElementBoolean = onItemLongClickListener.onItemLongClicked(movie, rootElement, false);
        }
        return onItemLongClickListenerOnItemLongClickedMovieRootElementBoolean;
    }
    /**
     * Reached for clicks on rootElement through mCallback64. Passes the current mMovie, which may
     * be null, and does nothing while no click listener is set.
     */
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;
        MovieBO movie = mMovie;
        OnRowItemClickListener onItemClickListener = mOnItemClickListener;

        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {
            onItemClickListener.onItemClicked(movie);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
