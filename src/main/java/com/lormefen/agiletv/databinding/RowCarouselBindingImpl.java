/*
 * Binds one NavigationRowItem to the carousel row layout that has a genre row and a top guideline.
 * The constructor has mapBindings collect twelve views from the root views into an indexed array,
 * hands them to RowCarouselBinding, clears their tags and schedules a first full bind. setRowItem
 * and invalidateAll record pending work as bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the same lock, reads the item's title,
 * genre, parental level and carousel images, and pushes them into the views through BindingAdapter
 * helpers.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

@SuppressWarnings("unchecked")
public class RowCarouselBindingImpl extends RowCarouselBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 6 to 11 are views found by id alone; slots 0 to 5 hold the root and the views
        // whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.row_view_pager, 6);
        sViewsWithIds.put(R.id.row_view_pager_dots, 7);
        sViewsWithIds.put(R.id.content_guideline_top, 8);
        sViewsWithIds.put(R.id.title_image, 9);
        sViewsWithIds.put(R.id.carousel_genre_row, 10);
        sViewsWithIds.put(R.id.dots_indicator, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RowCarouselBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        // The count 12 sizes the bindings array and must stay above the highest slot used, 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private RowCarouselBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // Arguments follow RowCarouselBinding's constructor order; each null is a view the base
        // class declares but this layout lacks, and 0 means no observable fields are tracked, so
        // onFieldChange has nothing to report.
        super(bindingComponent, root[0], 0
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (com.tbuonomo.viewpagerdotsindicator.DotsIndicator) bindings[11]
            , (android.widget.TextView) bindings[4]
            , null
            , null
            , null
            , null
            , null
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[6]
            , (androidx.viewpager2.widget.ViewPager2) bindings[7]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , null
            );
        // The tags were only needed by mapBindings to find these views, so they are released here.
        this.genre.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.parentalLevel.setTag(null);
        this.providers.setTag(null);
        this.titleContainer.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts with every bit set; this call replaces that with 0x2 and schedules
        // the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything and bit 0x1 means a new rowItem; plain
                // assignment drops other pending bits, which loses nothing because executeBindings
                // treats both bits alike.
                mDirtyFlags = 0x2L;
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
        // 85 is the id of the rowItem variable
        if (85 == variableId) {
            setRowItem((com.lormefen.agiletv.domain.model.navigation.NavigationRowItem) variable);
        }
        else {
            // Any id other than 85 is not handled here, so false tells the caller the value was
            // ignored.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRowItem(@Nullable com.lormefen.agiletv.domain.model.navigation.NavigationRowItem RowItem) {
        // The field is written before the rebind is requested, so the scheduled executeBindings
        // reads the new item.
        this.mRowItem = RowItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(85);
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
            // Taking and zeroing the flags under the lock means a change made while views are
            // being bound sets a fresh bit and brings another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingExpressionConverterToStringStringAttrGenerablesTitle = null;
        java.lang.String androidxDatabindingExpressionConverterToStringStringAttrGenerablesGenre = null;
        java.lang.String androidxDatabindingExpressionConverterToStringStringAttrGenerablesParentalLevel = null;
        com.lormefen.agiletv.domain.model.CarouselImages rowItemCarouselImages = null;
        com.lormefen.agiletv.domain.model.navigation.NavigationRowItem rowItem = mRowItem;

        // Mask 0x3 accepts either bit: after construction the flags are 0x2, and 0x2 & 0x3 = 2, so
        // the first pass runs even before setRowItem is called.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item all four locals stay null and the adapters below are still
                // called with those nulls.
                if (rowItem != null) {
                    // read rowItem.carouselImages()
                    rowItemCarouselImages = rowItem.carouselImages();
                    // read rowItem.parentalLevel()
                    androidxDatabindingExpressionConverterToStringStringAttrGenerablesParentalLevel = rowItem.parentalLevel();
                    // read rowItem.title
                    androidxDatabindingExpressionConverterToStringStringAttrGenerablesTitle = rowItem.getTitle();
                    // read rowItem.genre()
                    androidxDatabindingExpressionConverterToStringStringAttrGenerablesGenre = rowItem.genre();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // This layout passes no year, so the Integer argument is null.
            com.lormefen.agiletv.presentation.common.BindingAdapter.setGenreYear(this.genre, androidxDatabindingExpressionConverterToStringStringAttrGenerablesGenre, (java.lang.Integer) null, 36);
            com.lormefen.agiletv.presentation.common.BindingAdapter.parentalLevel(this.parentalLevel, androidxDatabindingExpressionConverterToStringStringAttrGenerablesParentalLevel);
            com.lormefen.agiletv.presentation.common.BindingAdapter.showProvidersForItem(this.providers, rowItem, 2);
            // The adapter gets both titleText and titleImage with the carousel images so it can
            // work on either; titleText's text is then set on the next line.
            com.lormefen.agiletv.presentation.common.BindingAdapter.showCarouselTitleImage(this.titleContainer, rowItemCarouselImages, titleText, titleImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, androidxDatabindingExpressionConverterToStringStringAttrGenerablesTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
