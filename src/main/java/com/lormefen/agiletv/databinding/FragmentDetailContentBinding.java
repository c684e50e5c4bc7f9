/*
 * Holds references to the views of a content detail layout, along with a bindable DetailViewModel
 * whose setter a subclass provides. Each field is assigned once in the constructor from the
 * objects the caller supplies. Outside code then reaches the views through these fields.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lormefen.agiletv.presentation.components.ShimmerPlaceholderView;
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel;
import com.google.android.material.card.MaterialCardView;

public abstract class FragmentDetailContentBinding extends ViewDataBinding {
    public final MaterialCardView bottomSheetCardView;
    public final LayoutDetailContentBinding clDataContent;
    public final LayoutDetailContentHeaderBinding clDetailHeader;
    public final EmptyContentsBinding clDetailNotFound;
    public final ConstraintLayout clMain;
    public final ImageView contentDetailCoverImage;
    public final NestedScrollView contentNestedScrollView;
    public final ImageView detailChannelLogoImage;
    public final Toolbar detailToolbar;
    public final ImageView imageView;
    public final ImageView imgDetailContentShow;
    public final ShimmerPlaceholderView loadingSkeleton;
    public final RecyclerView rvExtraInfoList;
    /**
     * Subclasses read it while binding. Replace it through setViewModel, because assigning the
     * field directly requests no rebind and the bound views would keep their old values.
     */
    @Bindable
    protected DetailViewModel mViewModel;

    /**
     * _localFieldCount is passed to ViewDataBinding as the number of observable slots, and the
     * thirteen remaining arguments are stored unchanged in the matching final fields.
     */
    protected FragmentDetailContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialCardView bottomSheetCardView, LayoutDetailContentBinding clDataContent,
            LayoutDetailContentHeaderBinding clDetailHeader, EmptyContentsBinding clDetailNotFound,
            ConstraintLayout clMain, ImageView contentDetailCoverImage, NestedScrollView contentNestedScrollView,
            ImageView detailChannelLogoImage, Toolbar detailToolbar, ImageView imageView, ImageView imgDetailContentShow,
            ShimmerPlaceholderView loadingSkeleton, RecyclerView rvExtraInfoList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheetCardView = bottomSheetCardView;
        this.clDataContent = clDataContent;
        this.clDetailHeader = clDetailHeader;
        this.clDetailNotFound = clDetailNotFound;
        this.clMain = clMain;
        this.contentDetailCoverImage = contentDetailCoverImage;
        this.contentNestedScrollView = contentNestedScrollView;
        this.detailChannelLogoImage = detailChannelLogoImage;
        this.detailToolbar = detailToolbar;
        this.imageView = imageView;
        this.imgDetailContentShow = imgDetailContentShow;
        this.loadingSkeleton = loadingSkeleton;
        this.rvExtraInfoList = rvExtraInfoList;
    }

    /**
     * Returns the last value stored, which is null until a view model is set.
     */
    public DetailViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Implementations are expected to store the value in mViewModel and schedule a rebind, as the
     * other setters in this package do.
     */
    public abstract void setViewModel(DetailViewModel viewModel);
}
