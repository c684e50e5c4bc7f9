/*
 * Binds a detail-content layout to a DetailViewModel. It watches five LiveData values on the view
 * model and three included child bindings, and from them decides what is shown: the content or the
 * not-found panel, the loading skeleton, the app bar, and which image and icon to use.
 * setViewModel, invalidateAll and the onChange handlers only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the object lock and refreshes
 * only the views whose inputs are marked. The view model and lifecycle owner are passed down to
 * the children, and the children are executed at the end of every pass.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem;
import com.lormefen.agiletv.presentation.common.BindingAdapter;
import com.lormefen.agiletv.presentation.common.MobileBindingAdapter;
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel;

/**
 * Views come from a 13-slot array filled by mapBindings. Slot 0 is the CoordinatorLayout root, 1
 * the AppBarLayout and 2 the CollapsingToolbarLayout. Slots 3 to 7 are the bound views, 8 to 10
 * the three include bindings, and 11 and 12 the card and toolbar that are only looked up by id.
 */
public class FragmentDetailContentBindingSw600dpImpl extends FragmentDetailContentBinding {

    /**
     * Tells mapBindings which included layouts sit under which parent slot, so each include gets
     * its own binding object in the array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Example: the header include is listed under slot 2, the CollapsingToolbarLayout, and
        // receives slot 8. The content and empty-contents includes are listed under slot 5, the
        // ConstraintLayout, and receive slots 9 and 10, in the same order as their layout ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(2, 
            new String[] {"layout_detail_content_header"},
            new int[] {8},
            new int[] {R.layout.layout_detail_content_header});
        sIncludes.setIncludes(5, 
            new String[] {"layout_detail_content", "empty_contents"},
            new int[] {9, 10},
            new int[] {R.layout.layout_detail_content,
                R.layout.empty_contents});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottomSheetCardView, 11);
        sViewsWithIds.put(R.id.detail_toolbar, 12);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final com.google.android.material.appbar.AppBarLayout mboundView1;
    @NonNull
    private final com.google.android.material.appbar.CollapsingToolbarLayout mboundView2;

    public FragmentDetailContentBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * The 8 passed to super is the number of observable slots, matching ids 0 to 7 in
     * onFieldChange; the three null arguments leave those base-class views unset. After the fields
     * are filled, the includes are registered as children, the bound views' tags are cleared, and
     * invalidateAll queues the first full pass.
     */
    private FragmentDetailContentBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8
            , (com.google.android.material.card.MaterialCardView) bindings[11]
            , (com.lormefen.agiletv.databinding.LayoutDetailContentBinding) bindings[9]
            , (com.lormefen.agiletv.databinding.LayoutDetailContentHeaderBinding) bindings[8]
            , (com.lormefen.agiletv.databinding.EmptyContentsBinding) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , null
            , null
            , null
            , (androidx.appcompat.widget.Toolbar) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.lormefen.agiletv.presentation.components.ShimmerPlaceholderView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            );
        setContainedBinding(this.clDataContent);
        setContainedBinding(this.clDetailHeader);
        setContainedBinding(this.clDetailNotFound);
        this.clMain.setTag(null);
        this.imageView.setTag(null);
        this.imgDetailContentShow.setTag(null);
        this.loadingSkeleton.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.appbar.AppBarLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.rvExtraInfoList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x200 alone. Every mask tested in executeBindings contains that
     * bit, so the next pass rereads every LiveData and refreshes every view, including the
     * resource strings. The children are invalidated as well, so they rebind fully in the same
     * pass.
     */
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

    /**
     * Returns false for any id other than the view-model id, so the caller can tell the variable
     * does not belong to this layout. A value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 108 is the id of the viewModel variable
        if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model before setting bit 0x100, which is in every view-model mask. The next
     * pass therefore rereads all five LiveData from the new object and moves each observation slot
     * over to it.
     */
    @Override
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    /**
     * Hands the owner to the three children, so their LiveData observation follows the same
     * lifecycle as this binding's.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        clDetailHeader.setLifecycleOwner(lifecycleOwner);
        clDataContent.setLifecycleOwner(lifecycleOwner);
        clDetailNotFound.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration or to a child binding, and each
     * handler sets bit 1 << slot; for example slot 5, imageUrl, sets 0x20. Returning true asks for
     * a rebind, and unknown slots return false.
     */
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
    /**
     * Only fieldId 0, a change of the whole value, marks the slot dirty; any other field id
     * returns false. The handlers below follow the same rule, each with its own bit.
     */
    private boolean onChangeViewModelItem(androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.navigation.NavigationRowItem> ViewModelItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDetailNotFound(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelDetailNotFound, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsChannelUnavailable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsChannelUnavailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * The child-binding bits 0x8, 0x10 and 0x40 appear in none of the masks in executeBindings.
     * They only make hasPendingBindings true and cause a pass, which ends by executing the
     * children.
     */
    private boolean onChangeClDetailNotFound(com.lormefen.agiletv.databinding.EmptyContentsBinding ClDetailNotFound, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClDetailHeader(com.lormefen.agiletv.databinding.LayoutDetailContentHeaderBinding ClDetailHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImageUrl(androidx.lifecycle.LiveData<java.lang.String> ViewModelImageUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClDataContent(com.lormefen.agiletv.databinding.LayoutDetailContentBinding ClDataContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActionChannelIcon(androidx.lifecycle.LiveData<java.lang.String> ViewModelActionChannelIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // leaves fresh bits for the next pass instead of having them wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DetailViewModel viewModel = mViewModel;
        LiveData<NavigationRowItem> viewModelItem = null;
        NavigationRowItem viewModelItemGetValue = null;
        boolean viewModelItemNull = false;
        boolean viewModelItemNotNull = false;
        LiveData<Boolean> viewModelDetailNotFound = null;
        Boolean viewModelDetailNotFoundGetValue = null;
        boolean viewModelDetailNotFoundGetValueSafeUnbox = false;
        boolean notViewModelDetailNotFound = false;
        boolean showDetailContent = false;
        LiveData<Boolean> viewModelIsChannelUnavailable = null;
        Boolean viewModelIsChannelUnavailableGetValue = null;
        boolean viewModelIsChannelUnavailableSafeUnbox = false;
        LiveData<String> viewModelActionChannelIcon = null;
        String viewModelActionChannelIconGetValue = null;
        LiveData<String> viewModelImageUrl = null;
        String viewModelImageUrlGetValue = null;
        boolean showLoadingSkeleton = false;

        // 0x3a7 covers the five LiveData bits plus the view-model and full-invalidation bits. When
        // only child bits are set, nothing is read and every view block below is skipped.
        if ((dirtyFlags & 0x3a7L) != 0) {

            // 0x303 covers item, detailNotFound, the view model and full invalidation.
            // detailNotFound is included because the skeleton decision depends on both values.
            if ((dirtyFlags & 0x303L) != 0) {
                    // read viewModel.item
                    viewModelItem = (viewModel != null) ? viewModel.getItem() : null;
                    // Points observation slot 0 at the current item LiveData, or drops it when the
                    // view model is null, so later value changes come back through
                    // onChangeViewModelItem.
                    updateLiveDataRegistration(0, viewModelItem);

                    if (viewModelItem != null) {
                        // read viewModel.item.value
                        viewModelItemGetValue = viewModelItem.getValue();
                    }

                    // The 0x301 test keeps this false when only detailNotFound changed. The
                    // app-bar block is guarded by the same mask, so that false is never applied.
                    // Example: flags 0x2 pass 0x303 but fail 0x301.
                    viewModelItemNotNull = (dirtyFlags & 0x301L) != 0 && viewModelItemGetValue != null;
                    // read viewModel.item.value == null
                    viewModelItemNull = viewModelItemGetValue == null;
                // Records the item's null state as bit 0x800 or 0x400 in the local copy only.
                // 0x800 triggers the extra detailNotFound read below; 0x400 is not tested again.
                if((dirtyFlags & 0x303L) != 0) {
                    if(viewModelItemNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }

            // safeUnbox turns a null value into false, so while no answer exists the detail
            // content is shown and the not-found panel is hidden.
            if ((dirtyFlags & 0x302L) != 0) {
                        // read viewModel.detailNotFound
                        viewModelDetailNotFound = (viewModel != null) ? viewModel.getDetailNotFound() : null;
                updateLiveDataRegistration(1, viewModelDetailNotFound);

                        if (viewModelDetailNotFound != null) {
                            // read viewModel.detailNotFound.value
                            viewModelDetailNotFoundGetValue = viewModelDetailNotFound.getValue();
                        }

                        viewModelDetailNotFoundGetValueSafeUnbox = ViewDataBinding.safeUnbox(viewModelDetailNotFoundGetValue);
                        notViewModelDetailNotFound = !viewModelDetailNotFoundGetValueSafeUnbox;
                        showDetailContent = ViewDataBinding.safeUnbox(Boolean.valueOf(notViewModelDetailNotFound));
            }

            // The channel icon needs both values, so a change to either one rereads both and
            // re-registers slots 2 and 7 together.
            if ((dirtyFlags & 0x384L) != 0) {

                        // read isChannelUnavailable
                        viewModelIsChannelUnavailable = ((viewModel != null) ? viewModel.isChannelUnavailable() : null);
                        // read actionChannelIcon
                        viewModelActionChannelIcon = ((viewModel != null) ? viewModel.getActionChannelIcon() : null);
                updateLiveDataRegistration(2, viewModelIsChannelUnavailable);
                updateLiveDataRegistration(7, viewModelActionChannelIcon);

                        if (viewModelIsChannelUnavailable != null) {
                            // read ViewModelIsChannelUnavailable.getValue()
                            viewModelIsChannelUnavailableGetValue = viewModelIsChannelUnavailable.getValue();
                        }
                        if (viewModelActionChannelIcon != null) {
                            // read ViewModelActionChannelIcon.getValue()
                            viewModelActionChannelIconGetValue = viewModelActionChannelIcon.getValue();
                        }
                        viewModelIsChannelUnavailableSafeUnbox = ViewDataBinding.safeUnbox(viewModelIsChannelUnavailableGetValue);
            }

            if ((dirtyFlags & 0x320L) != 0) {

                        // read viewModel.imageUrl
                        viewModelImageUrl = ((viewModel != null) ? viewModel.getImageUrl() : null);
                updateLiveDataRegistration(5, viewModelImageUrl);

                        if (viewModelImageUrl != null) {
                            // read viewModel.imageUrl.value
                            viewModelImageUrlGetValue = viewModelImageUrl.getValue();
                        }
            }
        }

        // the item is still missing: the skeleton depends on viewModel.detailNotFound
        if ((dirtyFlags & 0x800L) != 0) {
                    // This second read covers passes where the item changed but detailNotFound did
                    // not. Example: flags 0x1 with a null item set 0x800 while 0x302 fails, yet
                    // the skeleton still needs detailNotFound. With a null view model, the local
                    // keeps whatever the earlier block stored.
                    if (viewModel != null) {
                        viewModelDetailNotFound = viewModel.getDetailNotFound();
                    }
                // Registering slot 1 again keeps detailNotFound observed, so a later not-found
                // answer hides the skeleton.
                updateLiveDataRegistration(1, viewModelDetailNotFound);

                    if (viewModelDetailNotFound != null) {
                        // read ViewModelDetailNotFound.getValue()
                        viewModelDetailNotFoundGetValue = viewModelDetailNotFound.getValue();
                    }
                    viewModelDetailNotFoundGetValueSafeUnbox = ViewDataBinding.safeUnbox(viewModelDetailNotFoundGetValue);
                    notViewModelDetailNotFound = !viewModelDetailNotFoundGetValueSafeUnbox;
        }

        if ((dirtyFlags & 0x303L) != 0) {
            // The skeleton shows only while the item is null and detailNotFound is not true. A
            // null item with a false or null flag gives true. A null item with true gives false,
            // leaving the not-found panel. Any item gives false, and a null view model counts as a
            // null item.
            showLoadingSkeleton = viewModelItemNull ? notViewModelDetailNotFound : false;
        }

        if ((dirtyFlags & 0x302L) != 0) {
            // The content, header and extra-info list follow showDetailContent, while the
            // not-found panel follows the raw flag. After this block the two groups are always in
            // opposite states.
            BindingAdapter.changeVisibility(this.clDataContent.getRoot(), showDetailContent);
            BindingAdapter.changeVisibility(this.clDetailHeader.getRoot(), showDetailContent);
            BindingAdapter.changeVisibility(this.clDetailNotFound.getRoot(), viewModelDetailNotFoundGetValueSafeUnbox);
            BindingAdapter.changeVisibility(this.rvExtraInfoList, showDetailContent);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // Resource strings, set on a full invalidation only.
            this.clDetailNotFound.setEmptyDescription(getRoot().getResources().getString(R.string.detail_not_found_description));
            this.clDetailNotFound.setEmptyTitle(getRoot().getResources().getString(R.string.detail_not_found_title));
        }
        // Only a new view model or a full invalidation reaches the children here; changes to its
        // LiveData values alone do not push it again.
        if ((dirtyFlags & 0x300L) != 0) {
            this.clDataContent.setViewModel(viewModel);
            this.clDetailHeader.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // The commons-package BindingAdapter is named in full to tell it apart from the
            // imported one. It receives the possibly null URL together with the MINI_INFO
            // placeholder size.
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.imageView, viewModelImageUrlGetValue, PlaceHolderSize.MINI_INFO, null);
        }
        if ((dirtyFlags & 0x384L) != 0) {
            MobileBindingAdapter.channelDetailContentIcon(this.imgDetailContentShow, viewModelIsChannelUnavailableSafeUnbox, viewModelActionChannelIconGetValue);
        }
        if ((dirtyFlags & 0x303L) != 0) {
            BindingAdapter.changeVisibility(this.loadingSkeleton, showLoadingSkeleton);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // The AppBarLayout in slot 1 is visible only when the item has a value.
            BindingAdapter.changeVisibility(this.mboundView1, viewModelItemNotNull);
        }
        // Children run after this binding has pushed its values, so they bind with the view model
        // handed to them earlier in the same pass.
        executeBindingsOn(clDetailHeader);
        executeBindingsOn(clDataContent);
        executeBindingsOn(clDetailNotFound);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.item
        flag 1 (0x2L): viewModel.detailNotFound
        flag 2 (0x4L): viewModel.isChannelUnavailable
        flag 3 (0x8L): clDetailNotFound
        flag 4 (0x10L): clDetailHeader
        flag 5 (0x20L): viewModel.imageUrl
        flag 6 (0x40L): clDataContent
        flag 7 (0x80L): viewModel.actionChannelIcon
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
        flag 10 (0x400L): viewModel.item.value != null
        flag 11 (0x800L): viewModel.item.value == null
    flag mapping end*/
}
