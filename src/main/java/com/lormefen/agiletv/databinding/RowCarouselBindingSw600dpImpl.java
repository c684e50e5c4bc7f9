/*
 * Binds one NavigationRowItem to the carousel row layout that has a mini info block, a rating
 * component and a left guideline. Construction matches the other carousel binding: mapBindings
 * collects fourteen views, the base class receives the ones it declares, tags are cleared and a
 * full bind is scheduled. setRowItem and invalidateAll set dirty bits and request a rebind.
 * executeBindings reads the item's title, genre and carousel images, then asks the item for its
 * mini info once and reads year, parental level, duration, description and content rating from it
 * before updating the views.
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
public class RowCarouselBindingSw600dpImpl extends RowCarouselBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 9 to 13 are views found by id alone; slots 0 to 8 hold the root and the views
        // whose tags the constructor clears.
        sViewsWithIds.put(R.id.row_view_pager, 9);
        sViewsWithIds.put(R.id.row_view_pager_dots, 10);
        sViewsWithIds.put(R.id.vertical_margin_left_guideline, 11);
        sViewsWithIds.put(R.id.title_image, 12);
        sViewsWithIds.put(R.id.dots_indicator, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The rating view in slot 7 has no field in RowCarouselBinding, so this class keeps its own
     * reference to bind it.
     */
    @NonNull
    private final com.lormefen.agiletv.presentation.components.RatingComponent mboundView7;

    public RowCarouselBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        // The count 14 must stay above the highest slot used, 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private RowCarouselBindingSw600dpImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The nulls are views RowCarouselBinding declares that this layout lacks;
        // RowCarouselBindingImpl fills several of those positions and leaves the mini info ones
        // null instead.
        super(bindingComponent, root[0], 0
            , null
            , null
            , (com.tbuonomo.viewpagerdotsindicator.DotsIndicator) bindings[13]
            , null
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            , null
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[9]
            , (androidx.viewpager2.widget.ViewPager2) bindings[10]
            , null
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The rating view's tag is cleared like the others, after mapBindings has found it through
        // it.
        this.mboundView7 = (com.lormefen.agiletv.presentation.components.RatingComponent) bindings[7];
        this.mboundView7.setTag(null);
        this.miniInfoDescription.setTag(null);
        this.miniInfoParentalLevel.setTag(null);
        this.miniInfoSubtitlePart1.setTag(null);
        this.miniInfoSubtitlePart2.setTag(null);
        this.miniInfoTitle.setTag(null);
        this.providers.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Same scheme as the other carousel binding: 0x2 requests a full rebind, 0x1 a new
                // rowItem, and both pass the 0x3 mask in executeBindings.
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
            // Any id other than 85 is ignored and reported with false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRowItem(@Nullable com.lormefen.agiletv.domain.model.navigation.NavigationRowItem RowItem) {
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
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock makes a change during binding set a new bit and request
            // another pass.
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingExpressionConverterToStringStringAttrGenerablesTitle = null;
        java.lang.String androidxDatabindingExpressionConverterToStringStringAttrGenerablesMiniInfoDescription = null;
        // Primitive defaults are used when no mini info is available: year 0 and, below, no
        // content rating.
        int androidxDatabindingExpressionConverterToStringIntAttrGenerablesMiniInfoYear = 0;
        java.lang.String androidxDatabindingExpressionConverterToStringStringAttrGenerablesGenre = null;
        java.lang.String androidxDatabindingExpressionConverterToStringStringAttrGenerablesMiniInfoParentalLevel = null;
        com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo androidxDatabindingExpressionConverterToStringMiniInfoRowItemToMiniInfo = null;
        java.lang.String androidxDatabindingExpressionConverterToStringStringAttrGenerablesMiniInfoDuration = null;
        // Stays false unless mini info exists, and is then handed to changeVisibility for the
        // rating view.
        boolean miniInfoHasContentRating = false;
        java.lang.String androidxDatabindingExpressionConverterToStringStringAttrGenerablesMiniInfoContentRating = null;
        com.lormefen.agiletv.domain.model.CarouselImages rowItemCarouselImages = null;
        com.lormefen.agiletv.domain.model.navigation.NavigationRowItem rowItem = mRowItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the mini info local null as well, so the block after this one
                // is skipped too.
                if (rowItem != null) {
                    // read rowItem.carouselImages()
                    rowItemCarouselImages = rowItem.carouselImages();
                    // read rowItem.toMiniInfo()
                    androidxDatabindingExpressionConverterToStringMiniInfoRowItemToMiniInfo = rowItem.toMiniInfo();
                    // read rowItem.title
                    androidxDatabindingExpressionConverterToStringStringAttrGenerablesTitle = rowItem.getTitle();
                    // read rowItem.genre()
                    androidxDatabindingExpressionConverterToStringStringAttrGenerablesGenre = rowItem.genre();
                }


                // toMiniInfo() is called once and its result reused for all six reads; if it
                // returns null, year stays 0, hasContentRating stays false and the four strings
                // stay null.
                if (androidxDatabindingExpressionConverterToStringMiniInfoRowItemToMiniInfo != null) {
                    // read rowItem.toMiniInfo().year
                    androidxDatabindingExpressionConverterToStringIntAttrGenerablesMiniInfoYear = androidxDatabindingExpressionConverterToStringMiniInfoRowItemToMiniInfo.getYear();
                    // read rowItem.toMiniInfo().parentalLevel
                    androidxDatabindingExpressionConverterToStringStringAttrGenerablesMiniInfoParentalLevel = androidxDatabindingExpressionConverterToStringMiniInfoRowItemToMiniInfo.getParentalLevel();
                    // read rowItem.toMiniInfo().duration
                    androidxDatabindingExpressionConverterToStringStringAttrGenerablesMiniInfoDuration = androidxDatabindingExpressionConverterToStringMiniInfoRowItemToMiniInfo.getDuration();
                    // read rowItem.toMiniInfo().description
                    androidxDatabindingExpressionConverterToStringStringAttrGenerablesMiniInfoDescription = androidxDatabindingExpressionConverterToStringMiniInfoRowItemToMiniInfo.getDescription();
                    // read rowItem.toMiniInfo().hasContentRating()
                    miniInfoHasContentRating = androidxDatabindingExpressionConverterToStringMiniInfoRowItemToMiniInfo.hasContentRating();
                    // read rowItem.toMiniInfo().contentRating
                    androidxDatabindingExpressionConverterToStringStringAttrGenerablesMiniInfoContentRating = androidxDatabindingExpressionConverterToStringMiniInfoRowItemToMiniInfo.getContentRating();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The rating text is set right after the visibility call whether or not the rating is
            // shown.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView7, miniInfoHasContentRating);
            this.mboundView7.setRatingTextValue(androidxDatabindingExpressionConverterToStringStringAttrGenerablesMiniInfoContentRating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.miniInfoDescription, androidxDatabindingExpressionConverterToStringStringAttrGenerablesMiniInfoDescription);
            com.lormefen.agiletv.presentation.common.BindingAdapter.parentalLevel(this.miniInfoParentalLevel, androidxDatabindingExpressionConverterToStringStringAttrGenerablesMiniInfoParentalLevel);
            // Unlike RowCarouselBindingImpl, a year is passed here, boxed from the int, so an item
            // without mini info gives year 0 rather than null.
            com.lormefen.agiletv.presentation.common.BindingAdapter.setGenreYear(this.miniInfoSubtitlePart1, androidxDatabindingExpressionConverterToStringStringAttrGenerablesGenre, androidxDatabindingExpressionConverterToStringIntAttrGenerablesMiniInfoYear, 36);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.miniInfoSubtitlePart2, androidxDatabindingExpressionConverterToStringStringAttrGenerablesMiniInfoDuration);
            // The title adapter targets miniInfoTitle in this layout, with the same titleText and
            // titleImage views as the other carousel binding.
            com.lormefen.agiletv.presentation.common.BindingAdapter.showCarouselTitleImage(this.miniInfoTitle, rowItemCarouselImages, titleText, titleImage);
            com.lormefen.agiletv.presentation.common.BindingAdapter.showProvidersForItem(this.providers, rowItem, 2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, androidxDatabindingExpressionConverterToStringStringAttrGenerablesTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
