/*
 * Binds a detail screen made of a coordinator root, an app bar, a cover image, a channel logo, a
 * loading skeleton, an extra-info list and three included layouts (header, content, not-found) to
 * a DetailViewModel whose LiveData values drive images and visibility. Changes are recorded as
 * bits in mDirtyFlags: setViewModel, the LiveData callbacks routed through onFieldChange, and
 * invalidateAll set bits and request a rebind. executeBindings then takes and clears the bits,
 * re-reads only the values whose bits are set, pushes them to the views and finally runs the three
 * included bindings. invalidateAll, hasPendingBindings and setLifecycleOwner also reach the
 * included bindings, so the four act as one unit.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.BR;
import com.lormefen.agiletv.R;
import com.google.android.material.appbar.AppBarLayout;

public class FragmentDetailContentBindingImpl extends FragmentDetailContentBinding {

    /**
     * Maps the container at index 4 to its three included layouts, which land in binding slots 7,
     * 8 and 9.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource id rather than by binding tag, placed in slots 10 to 12 of the
     * 13-slot bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(4, 
            new String[] {"layout_detail_content_header", "layout_detail_content", "empty_contents"},
            new int[] {7, 8, 9},
            new int[] {R.layout.layout_detail_content_header, R.layout.layout_detail_content, R.layout.empty_contents});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottomSheetCardView, 10);
        sViewsWithIds.put(R.id.detail_toolbar, 11);
        sViewsWithIds.put(R.id.contentNestedScrollView, 12);
    }
    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    private final AppBarLayout mboundView1;

    public FragmentDetailContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 13-entry array indexed by the slot
        // numbers used in the static block and in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentDetailContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the count of observable local fields, matching the eight cases 0 to 7 handled
        // in onFieldChange.
        super(bindingComponent, root, 8
            , (com.google.android.material.card.MaterialCardView) bindings[10]
            , (com.lormefen.agiletv.databinding.LayoutDetailContentBinding) bindings[8]
            , (com.lormefen.agiletv.databinding.LayoutDetailContentHeaderBinding) bindings[7]
            , (com.lormefen.agiletv.databinding.EmptyContentsBinding) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            , null
            , null
            , (com.lormefen.agiletv.presentation.components.ShimmerPlaceholderView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        // Registers the included bindings as children so their lifecycle and rebinding follow this
        // binding.
        setContainedBinding(this.clDataContent);
        setContainedBinding(this.clDetailHeader);
        setContainedBinding(this.clDetailNotFound);
        // Clearing the tags on bound views removes the markers mapBindings used to find them.
        this.clMain.setTag(null);
        this.contentDetailCoverImage.setTag(null);
        this.detailChannelLogoImage.setTag(null);
        this.loadingSkeleton.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppBarLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rvExtraInfoList.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts as all ones, but this call overwrites it with 0x200, so the first
        // executeBindings takes the full-refresh path.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        clDetailHeader.invalidateAll();
        clDataContent.invalidateAll();
        clDetailNotFound.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (clDetailHeader.hasPendingBindings()) {
            return true;
        }
        if (clDataContent.hasPendingBindings()) {
            return true;
        }
        if (clDetailNotFound.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x100. Every view-model mask (0x303, 0x302, 0x384, 0x320, 0x300) includes it, so a
     * new view model refreshes all derived values and the included bindings' view model.
     */
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        clDetailHeader.setLifecycleOwner(lifecycleOwner);
        clDataContent.setLifecycleOwner(lifecycleOwner);
        clDetailNotFound.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItem((androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.navigation.NavigationRowItem>) object, fieldId);
            case 1 :
                return onChangeViewModelDetailNotFound((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsChannelUnavailable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeClDetailNotFound((com.lormefen.agiletv.databinding.EmptyContentsBinding) object, fieldId);
            case 4 :
                return onChangeClDetailHeader((com.lormefen.agiletv.databinding.LayoutDetailContentHeaderBinding) object, fieldId);
            case 5 :
                return onChangeViewModelImageUrl((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeClDataContent((com.lormefen.agiletv.databinding.LayoutDetailContentBinding) object, fieldId);
            case 7 :
                return onChangeViewModelActionChannelIcon((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItem(androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.navigation.NavigationRowItem> ViewModelItem, int fieldId) {
        // Only a whole-object change (BR._all) marks the bit. Returning true tells the caller a
        // rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDetailNotFound(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelDetailNotFound, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsChannelUnavailable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsChannelUnavailable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClDetailNotFound(com.lormefen.agiletv.databinding.EmptyContentsBinding ClDetailNotFound, int fieldId) {
        // Bits 0x8, 0x10 and 0x40 from included layouts appear in none of the masks tested in
        // executeBindings. They only make hasPendingBindings report true until the next pass.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClDetailHeader(com.lormefen.agiletv.databinding.LayoutDetailContentHeaderBinding ClDetailHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImageUrl(androidx.lifecycle.LiveData<java.lang.String> ViewModelImageUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClDataContent(com.lormefen.agiletv.databinding.LayoutDetailContentBinding ClDataContent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActionChannelIcon(androidx.lifecycle.LiveData<java.lang.String> ViewModelActionChannelIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.navigation.NavigationRowItem> viewModelItem = null;
        com.lormefen.agiletv.domain.model.navigation.NavigationRowItem viewModelItemGetValue = null;
        boolean viewModelItemGetValueNotNull = false;
        boolean viewModelItemGetValueIsNull = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelDetailNotFound = null;
        java.lang.Boolean viewModelDetailNotFoundGetValue = null;
        boolean viewModelDetailNotFoundGetValueSafeUnbox = false;
        boolean notViewModelDetailNotFoundGetValue = false;
        boolean notViewModelDetailNotFoundGetValueSafeUnbox = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsChannelUnavailable = null;
        java.lang.Boolean viewModelIsChannelUnavailableGetValue = null;
        boolean viewModelIsChannelUnavailableGetValueSafeUnbox = false;
        androidx.lifecycle.LiveData<java.lang.String> viewModelActionChannelIcon = null;
        java.lang.String viewModelActionChannelIconGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelImageUrl = null;
        java.lang.String viewModelImageUrlGetValue = null;
        // Derived flags: the app bar shows when an item exists or the detail is known to be
        // missing, and the skeleton shows while neither is true.
        boolean showAppbar = false;
        boolean showLoadingSkeleton = false;

        // 0x3a7 is the union of the item, detailNotFound, isChannelUnavailable, imageUrl,
        // actionChannelIcon, view-model and full-refresh bits. It skips all reads when only
        // included-layout bits are set.
        if ((dirtyFlags & 0x3a7L) != 0) {


            if ((dirtyFlags & 0x303L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.item
                        viewModelItem = viewModel.getItem();
                    }
                // Points observer slot 0 at the current item LiveData, so later changes to it come
                // back through onFieldChange case 0.
                updateLiveDataRegistration(0, viewModelItem);


                if (viewModelItem != null) {
                    // read viewModel.item.getValue()
                    viewModelItemGetValue = viewModelItem.getValue();
                }


                // Bits 0x400 to 0x2000 exist only in this local copy. They record which branch the
                // item's presence selected, and later blocks test them to decide what else to
                // read.
                viewModelItemGetValueNotNull = viewModelItemGetValue != null;
                viewModelItemGetValueIsNull = viewModelItemGetValue == null;
                if((dirtyFlags & 0x303L) != 0) {
                    if(viewModelItemGetValueNotNull) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x303L) != 0) {
                    // When the item is null, 0x800 and 0x1000 are both set, which triggers the
                    // detailNotFound read in the 0x1800 block below. A non-null item sets 0x2000
                    // and 0x400 instead, and that block is skipped.
                    if(viewModelItemGetValueIsNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            // 0x302 covers detailNotFound, the view model and a full refresh. These visibility
            // flags are recomputed only then.
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.detailNotFound
                        viewModelDetailNotFound = viewModel.getDetailNotFound();
                    }
                updateLiveDataRegistration(1, viewModelDetailNotFound);


                if (viewModelDetailNotFound != null) {
                    // read viewModel.detailNotFound.getValue()
                    viewModelDetailNotFoundGetValue = viewModelDetailNotFound.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.detailNotFound.getValue())
                viewModelDetailNotFoundGetValueSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDetailNotFoundGetValue);
                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.detailNotFound.getValue())
                notViewModelDetailNotFoundGetValue = !viewModelDetailNotFoundGetValueSafeUnbox;
                // safeUnbox turns a null Boolean into false, so an unset detailNotFound counts as
                // found: content is shown and the not-found layout is hidden.
                notViewModelDetailNotFoundGetValueSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(notViewModelDetailNotFoundGetValue);
            }
            // The channel availability and the icon are read together because one adapter call
            // consumes both.
            if ((dirtyFlags & 0x384L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isChannelUnavailable
                        viewModelIsChannelUnavailable = viewModel.isChannelUnavailable();
                        // read viewModel.actionChannelIcon
                        viewModelActionChannelIcon = viewModel.getActionChannelIcon();
                    }
                // Slots 2 and 7 are re-registered together, so a change to either LiveData sets a
                // bit inside 0x384 and re-runs this block.
                updateLiveDataRegistration(2, viewModelIsChannelUnavailable);
                updateLiveDataRegistration(7, viewModelActionChannelIcon);


                if (viewModelIsChannelUnavailable != null) {
                    // read viewModel.isChannelUnavailable.getValue()
                    viewModelIsChannelUnavailableGetValue = viewModelIsChannelUnavailable.getValue();
                }
                if (viewModelActionChannelIcon != null) {
                    // read viewModel.actionChannelIcon.getValue()
                    viewModelActionChannelIconGetValue = viewModelActionChannelIcon.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isChannelUnavailable.getValue())
                viewModelIsChannelUnavailableGetValueSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsChannelUnavailableGetValue);
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.imageUrl
                        viewModelImageUrl = viewModel.getImageUrl();
                    }
                // Slot 5 follows imageUrl, whose bit 0x20 is in mask 0x320.
                updateLiveDataRegistration(5, viewModelImageUrl);


                if (viewModelImageUrl != null) {
                    // read viewModel.imageUrl.getValue()
                    viewModelImageUrlGetValue = viewModelImageUrl.getValue();
                }
            }
        }
        // the detail-not-found state is only needed when no item is present
        if ((dirtyFlags & 0x1800L) != 0) {

                if (viewModel != null) {
                    // read viewModel.detailNotFound
                    viewModelDetailNotFound = viewModel.getDetailNotFound();
                }
                // Re-registers slot 1 here as well, because this block can run through the
                // item-null bits when bit 0x2 itself is clear.
                updateLiveDataRegistration(1, viewModelDetailNotFound);

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.detailNotFound.getValue())
                viewModelDetailNotFoundGetValueSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDetailNotFound != null ? viewModelDetailNotFound.getValue() : viewModelDetailNotFoundGetValue);
            // The negation is needed only on the item-null path (0x800), where the skeleton
            // depends on it.
            if ((dirtyFlags & 0x800L) != 0) {
                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.detailNotFound.getValue())
                notViewModelDetailNotFoundGetValue = !viewModelDetailNotFoundGetValueSafeUnbox;
            }
        }

        // Example: item null and detailNotFound false gives showAppbar false and
        // showLoadingSkeleton true. Item null and detailNotFound true gives the reverse. A
        // non-null item gives showAppbar true and showLoadingSkeleton false.
        if ((dirtyFlags & 0x303L) != 0) {

                // read viewModel.item.getValue() != null || viewModel.detailNotFound.getValue()
                showAppbar = viewModelItemGetValueNotNull ? true : viewModelDetailNotFoundGetValueSafeUnbox;
                // read viewModel.item.getValue() == null && !viewModel.detailNotFound.getValue()
                showLoadingSkeleton = viewModelItemGetValueIsNull ? notViewModelDetailNotFoundGetValue : false;
        }

        // Content, header and extra-info list receive the negated flag and the not-found layout
        // the plain one, so the two groups always get opposite values.
        if ((dirtyFlags & 0x302L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.clDataContent.getRoot(), notViewModelDetailNotFoundGetValueSafeUnbox);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.clDetailHeader.getRoot(), notViewModelDetailNotFoundGetValueSafeUnbox);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.clDetailNotFound.getRoot(), viewModelDetailNotFoundGetValueSafeUnbox);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.rvExtraInfoList, notViewModelDetailNotFoundGetValueSafeUnbox);
        }
        // Resource strings do not change at runtime, so they are pushed only on a full refresh.
        if ((dirtyFlags & 0x200L) != 0) {
            // Resource strings, set on a full invalidation only.
            this.clDetailNotFound.setEmptyDescription(getRoot().getResources().getString(R.string.detail_not_found_description));
            this.clDetailNotFound.setEmptyTitle(getRoot().getResources().getString(R.string.detail_not_found_title));
        }
        // Only the header and content layouts get the view model. The not-found layout is fed the
        // two strings above.
        if ((dirtyFlags & 0x300L) != 0) {

            this.clDataContent.setViewModel(viewModel);
            this.clDetailHeader.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            // Loads the cover from the current image URL using the MINI_INFO placeholder size. The
            // URL is null when no view model or value is present.
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.contentDetailCoverImage, viewModelImageUrlGetValue, com.lormefen.agiletv.commons.model.PlaceHolderSize.MINI_INFO, null);
        }
        if ((dirtyFlags & 0x384L) != 0) {

            // The logo depends on both the unavailability flag and the icon string, so any change
            // to either re-runs this with both values.
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.channelDetailContentIcon(this.detailChannelLogoImage, viewModelIsChannelUnavailableGetValueSafeUnbox, viewModelActionChannelIconGetValue);
        }
        // The skeleton and the app bar are updated only when the item, detailNotFound, the view
        // model or a full refresh changed, since only then were their flags recomputed.
        if ((dirtyFlags & 0x303L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.loadingSkeleton, showLoadingSkeleton);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView1, showAppbar);
        }
        // The included bindings run after this binding's values, including the view model, have
        // been pushed, so they bind against current data.
        executeBindingsOn(clDetailHeader);
        executeBindingsOn(clDataContent);
        executeBindingsOn(clDetailNotFound);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
