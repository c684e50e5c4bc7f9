/*
 * Binds a series item layout to a SeriesBO and its display settings, and sends taps and long
 * presses on the root view to row listeners. Each bindable setter stores its value, sets one bit
 * in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under
 * the object lock and refreshes only the views whose inputs changed. The 0x400 bit, set by
 * invalidateAll, forces every view update plus a one-time setup of the listeners and provider
 * list. The two click callbacks read the listener and series fields when the event happens, not
 * through the dirty bits.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.SeriesBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;
import com.lormefen.agiletv.presentation.ui.navigation.enums.ProviderIconType;

public class ItemSeriesBindingImpl extends ItemSeriesBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener, com.lormefen.agiletv.generated.callback.OnLongClickListener.Listener {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps three view ids to binding slots 8, 9 and 10, so mapBindings puts views that have an
        // id but no binding expression into the same array as the tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.series_aggregator, 8);
        sViewsWithIds.put(R.id.provider_label, 9);
        sViewsWithIds.put(R.id.overlay_price, 10);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback57;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback58;

    /**
     * One bit per bindable input: 0x2 series, 0x8 scaleFactor, 0x10 long-click listener, 0x20
     * placeholder size, 0x40 haveMiniInfo, 0x80 click listener, 0x100 content description, 0x200
     * visibility params and 0x400 rebind everything. Bits 0x800 and 0x1000 are set only on the
     * local copy inside executeBindings. The -1L start value is replaced by the invalidateAll call
     * at the end of the constructor.
     */
    private long mDirtyFlags = -1L;

    public ItemSeriesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects 11 views, found by layout tag and by the id table, into one array that the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemSeriesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.TextView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[8]
                , (androidx.cardview.widget.CardView) bindings[1]
                , (android.widget.TextView) bindings[7]
                , (android.widget.ImageView) bindings[3]
        );
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        // Clears the tag the layout used to locate this view, now that a field holds it; the same
        // is done for each bound view below.
        this.mboundView2.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.overlayPriceProviders.setTag(null);
        this.overlayProviderIcons.setTag(null);
        this.rootElement.setTag(null);
        this.seriesImage.setTag(null);
        this.seriesText.setTag(null);
        this.vodIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback57 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // The two callbacks pass events back to _internalCallbackOnClick and
        // _internalCallbackOnLongClick with source ids 1 and 2, which those methods do not
        // inspect.
        mCallback58 = new com.lormefen.agiletv.generated.callback.OnLongClickListener(this, 2);
        // Comes last because the first executeBindings pass, under bit 0x400, attaches mCallback57
        // and mCallback58 to the root view, so both must already exist.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all flags with 0x400 rather than adding to them; every mask in
            // executeBindings includes that bit, so all views refresh.
            mDirtyFlags = 1024;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a lone listener bit that no view update
            // tests.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids come from the binding resource constants. An unknown id returns false, so the caller
        // knows the variable is not in this layout, while a value of the wrong type fails its cast
        // with ClassCastException.
        if (96 == variableId) {
            setShowLabels((Boolean) variable);
        }
        else if (91 == variableId) {
            setSeries((SeriesBO) variable);
        }
        else if (95 == variableId) {
            setShowIconLabels((Boolean) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((Float) variable);
        }
        else if (55 == variableId) {
            setOnItemLongClickListener((OnRowItemLongClickListener) variable);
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
        else if (16 == variableId) {
            setContentDescription((String) variable);
        }
        else if (109 == variableId) {
            setVisibilityParams((ItemTitleVisibilityParams) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShowLabels(@Nullable Boolean ShowLabels) {
        this.mShowLabels = ShowLabels;
    }
    @Override
    public void setSeries(@Nullable SeriesBO Series) {
        this.mSeries = Series;
        synchronized(this) {
            // Bit 0x2 feeds the image, title, provider icon, shadow and VOD icon updates in
            // executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }
    public void setShowIconLabels(@Nullable Boolean ShowIconLabels) {
        this.mShowIconLabels = ShowIconLabels;
    }
    public void setScaleFactor(@Nullable Float ScaleFactor) {
        this.mScaleFactor = ScaleFactor;
        synchronized(this) {
            // Bit 0x8 only triggers adjustItemWidth on seriesImage.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    @Override
    public void setOnItemLongClickListener(@Nullable OnRowItemLongClickListener OnItemLongClickListener) {
        this.mOnItemLongClickListener = OnItemLongClickListener;
        synchronized(this) {
            // No update in executeBindings tests 0x10; the long-click callback reads
            // mOnItemLongClickListener when the press happens, so a new listener applies at once.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    public void setPlaceHolderSize(@Nullable PlaceHolderSize PlaceHolderSize) {
        this.mPlaceHolderSize = PlaceHolderSize;
        synchronized(this) {
            // Bit 0x20 re-runs loadImage, since the placeholder size is one of its arguments.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    @Override
    public void setHaveMiniInfo(@Nullable Boolean HaveMiniInfo) {
        this.mHaveMiniInfo = HaveMiniInfo;
        synchronized(this) {
            // Bit 0x40 re-runs only the VOD icon visibility update.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setOnItemClickListener(@Nullable OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            // As with 0x10, no view update tests 0x80; the click callback reads
            // mOnItemClickListener when the tap happens.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setContentDescription(@Nullable String ContentDescription) {
        this.mContentDescription = ContentDescription;
        synchronized(this) {
            // Bit 0x100 re-applies the root view's content description.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setVisibilityParams(@Nullable ItemTitleVisibilityParams VisibilityParams) {
        this.mVisibilityParams = VisibilityParams;
        synchronized(this) {
            // Bit 0x200 re-runs the visibility change on seriesText.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(109);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the constructor registers no observable fields (it passes a local
        // field count of 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setter that runs during this pass
        // sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        java.lang.String seriesCoverImageURL = null;
        java.lang.String seriesBannerImageURL = null;
        com.lormefen.agiletv.domain.model.SeriesBO series = mSeries;
        java.lang.Float scaleFactor = mScaleFactor;
        boolean seriesVodPremium = false;
        java.util.List<com.lormefen.agiletv.domain.model.ProductProviderBO> seriesProducts = null;
        com.lormefen.agiletv.commons.model.PlaceHolderSize placeHolderSize = mPlaceHolderSize;
        boolean booleanHaveMiniInfo = false;
        java.lang.Boolean haveMiniInfo = mHaveMiniInfo;
        java.lang.String contentDescription = mContentDescription;
        com.lormefen.agiletv.domain.model.enums.VodIconType seriesVodIconType = null;
        com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams visibilityParams = mVisibilityParams;
        java.lang.String seriesTitle = null;
        boolean seriesGetIsFavorite = false;

        // 0x462 covers series, placeholder size, haveMiniInfo and full rebind, which together are
        // every bit that the three groups of series reads below test.
        if ((dirtyFlags & 0x462L) != 0) {
            if ((dirtyFlags & 0x422L) != 0) {
                if (series != null) {
                    // read series.isFavorite
                    seriesGetIsFavorite = series.isFavorite();
                }
                // Records the favorite branch in the local flags: 0x1000 means the banner URL is
                // needed and 0x800 the cover URL, so only one of the two getters runs. With a null
                // series, isFavorite stays false and the cover branch is taken, which gives a null
                // URL.
                if((dirtyFlags & 0x422L) != 0) {
                    if(seriesGetIsFavorite) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            }
            if ((dirtyFlags & 0x402L) != 0) {
                if (series != null) {
                    // read series.vodPremium
                    seriesVodPremium = series.isVODPremium();
                    // read series.products
                    seriesProducts = series.getProducts();
                    // read series.title
                    seriesTitle = series.getTitle();
                }
            }
            if ((dirtyFlags & 0x442L) != 0) {
                if (series != null) {
                    // read series.vodIconType
                    seriesVodIconType = series.getVodIconType();
                }
            }
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            if (series != null) {
                // read series.bannerImageURL
                seriesBannerImageURL = series.getBannerImageURL();
            }
        }
        if ((dirtyFlags & 0x800L) != 0) {
            if (series != null) {
                // read series.coverImageURL
                seriesCoverImageURL = series.getCoverImageURL();
            }
        }
        // safeUnbox turns a null Boolean into false, so an unset haveMiniInfo acts as false.
        if ((dirtyFlags & 0x442L) != 0) {
            // read haveMiniInfo
            booleanHaveMiniInfo = androidx.databinding.ViewDataBinding.safeUnbox(haveMiniInfo);
        }

        // Example: after only setPlaceHolderSize, dirtyFlags is 0x20. Since 0x20 & 0x422 is
        // nonzero, isFavorite is read again and the image reloads with the new size, while the
        // title update under 0x402 is skipped.
        if ((dirtyFlags & 0x422L) != 0) {
            // favorites show the banner, everything else the cover
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView2, seriesGetIsFavorite ? seriesBannerImageURL : seriesCoverImageURL, placeHolderSize, null);
        }
        if ((dirtyFlags & 0x402L) != 0) {
            com.lormefen.agiletv.presentation.common.BindingAdapter.showBackgroundShadow(this.mboundView4, this.providerLabel, overlayPrice, seriesVodPremium);
            com.lormefen.agiletv.presentation.common.BindingAdapter.drawProviderIcons(this.overlayProviderIcons, seriesProducts, ProviderIconType.IS_COVER, false, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seriesText, seriesTitle);
        }
        // Runs only on a full rebind, because no setter sets 0x400. It hides the price-provider
        // overlay, clears its provider list and attaches both click callbacks once.
        if ((dirtyFlags & 0x400L) != 0) {
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.overlayPriceProviders, false);
            com.lormefen.agiletv.presentation.common.BindingAdapter.setProviderList(this.overlayPriceProviders, null, this.providerLabel, null, this.overlayPrice, null, null, false, false);
            this.rootElement.setOnClickListener(mCallback57);
            this.rootElement.setOnLongClickListener(mCallback58);
        }
        if ((dirtyFlags & 0x500L) != 0) {
            // setContentDescription is called only when the build SDK int is at least 4.
            if (getBuildSdkInt() >= 4) {
                this.rootElement.setContentDescription(contentDescription);
            }
        }
        if ((dirtyFlags & 0x408L) != 0) {
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.seriesImage, scaleFactor);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.seriesText, visibilityParams, null);
        }
        if ((dirtyFlags & 0x442L) != 0) {
            // Depends on the series icon type and haveMiniInfo, hence the 0x442 mask that the
            // reads above share.
            com.lormefen.agiletv.presentation.common.BindingAdapter.setVodIconVisibility(this.vodIcon, booleanHaveMiniInfo, true, seriesVodIconType);
        }
    }
    /**
     * Runs when mCallback57 reports a tap on the root view. It reads the listener and the series
     * into locals once, so both come from the same moment, and does nothing when no click listener
     * is set. A null series is still passed to onItemClicked.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener presenter = mOnItemClickListener;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // series
        com.lormefen.agiletv.domain.model.SeriesBO series = mSeries;



        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {




            presenter.onItemClicked(series);
        }
    }
    /**
     * Runs when mCallback58 reports a long press. It returns the listener's answer, which tells
     * the view whether the press was consumed, and returns false when no long-click listener is
     * set. rootElement and false are always passed as the last two arguments.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter.onItemLongClicked(series, rootElement, false)
        boolean presenterOnItemLongClickedSeriesRootElementFalse = false;
        // presenter
        com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener presenter = mOnItemLongClickListener;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter.onItemLongClicked(series, rootElement, false)
        boolean presenterOnItemLongClickedSeriesRootElementFalse1 = false;
        // series
        com.lormefen.agiletv.domain.model.SeriesBO series = mSeries;



        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {




            presenterOnItemLongClickedSeriesRootElementFalse1 = presenter.onItemLongClicked(series, rootElement, false);

            presenterOnItemLongClickedSeriesRootElementFalse = presenterOnItemLongClickedSeriesRootElementFalse1;
        }
        return presenterOnItemLongClickedSeriesRootElementFalse;
    }
}
