/*
 * Binds the navigation screen's views to a NavigationViewModel. The constructor maps the inflated
 * layout into ten view slots, one of which holds an included empty-contents binding. Each LiveData
 * source, and the view model itself, sets one bit in mDirtyFlags, which observer callbacks and
 * setters share under a lock. executeBindings snapshots and clears those bits, re-reads only the
 * sources whose bits are set, and updates only the views that depend on them (visibility,
 * background colour, background image and skeleton type). Derived bits for loaded true/false and
 * safe mode true/false are added to the local snapshot so later steps know which values to read.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.NavigationBO;
import com.lormefen.agiletv.domain.model.enums.NavigationType;
import com.lormefen.agiletv.domain.model.navigation.NavigationRow;
import com.lormefen.agiletv.presentation.common.BindingAdapter;
import com.lormefen.agiletv.presentation.components.CustomFlingRecyclerView;
import com.lormefen.agiletv.presentation.components.ShimmerPlaceholderView;
import com.lormefen.agiletv.presentation.ui.navigation.components.Carousel;
import com.lormefen.agiletv.presentation.ui.navigation.viewmodel.NavigationViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class FragmentNavigationBindingImpl extends FragmentNavigationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten binding slots in all. Slot 3, the rows ConstraintLayout, contains the empty_contents
        // layout, and that layout's binding is placed in slot 5, which is why the constructor can
        // cast bindings[5] to EmptyContentsBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(3, 
            new String[] {"empty_contents"},
            new int[] {5},
            new int[] {R.layout.empty_contents});
        // These views are found by resource id rather than by binding tag; their slot numbers 6 to
        // 9 match the indices the private constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 6);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 7);
        sViewsWithIds.put(R.id.navigation_toolbar, 8);
        sViewsWithIds.put(R.id.rows_list, 9);
    }

    public FragmentNavigationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills a ten-element array from the include and id tables
        // above, then hands that array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentNavigationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable local fields, matching onFieldChange cases 0 to 7; slot 0
        // is the root CoordinatorLayout itself.
        super(bindingComponent, root, 8
            , (AppBarLayout) bindings[6]
            , (EmptyContentsBinding) bindings[5]
            , (CollapsingToolbarLayout) bindings[7]
            , (CoordinatorLayout) bindings[0]
            , (ImageView) bindings[2]
            , (Carousel) bindings[1]
            , (ShimmerPlaceholderView) bindings[4]
            , (Toolbar) bindings[8]
            , (ConstraintLayout) bindings[3]
            , (CustomFlingRecyclerView) bindings[9]
            );
        // Registers this binding as the container of clEmpty, so rebind requests from the included
        // layout go through this one.
        setContainedBinding(this.clEmpty);
        // The tags were only needed by mapBindings to find these views, so they are cleared once
        // mapping is done.
        this.coordinatorNavigation.setTag(null);
        this.homeAppLogoImage.setTag(null);
        this.homeCarouselInput.setTag(null);
        this.loadingSkeleton.setTag(null);
        this.rowsLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full pass so the views reflect the view model as soon as bindings
        // run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x200 is part of every source mask that executeBindings tests, so it forces
                // every value to be re-read. It is also the only bit that sets the empty-state
                // title and description.
                mDirtyFlags = 0x200L;
        }
        // The included layout is invalidated too, since its bindings run from the end of this
        // executeBindings.
        clEmpty.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work exists if any bit is still set here or if the included empty-contents
        // binding has pending bindings of its own.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (clEmpty.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 108 is the binding id of the viewModel variable
        if (108 == variableId) {
            // Passing an object that is not a NavigationViewModel for this id throws
            // ClassCastException; any other id leaves state unchanged and returns false.
            setViewModel((NavigationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NavigationViewModel ViewModel) {
        // Flag 0x100 makes every source block in executeBindings run again, so each LiveData is
        // fetched from the new model and re-registered. A null model unregisters them all, and the
        // views fall back to false or null values.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Observers of this binding are told the viewModel variable changed, then a rebind is
        // scheduled.
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner so its own LiveData observers follow the same
        // lifecycle.
        clEmpty.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, or 4 for clEmpty, and
        // each case maps it to one dirty bit. Returning true tells the caller a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowHomeToolbar((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelLoaded((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsSafeModeEnabled((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelNavigation((LiveData<NavigationBO>) object, fieldId);
            case 4 :
                return onChangeClEmpty((EmptyContentsBinding) object, fieldId);
            case 5 :
                return onChangeViewModelNewCarouselRow((LiveData<NavigationRow>) object, fieldId);
            case 6 :
                return onChangeViewModelNavigationType((LiveData<NavigationType>) object, fieldId);
            case 7 :
                return onChangeViewModelShowMyTvEmptyBg((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowHomeToolbar(LiveData<Boolean> ViewModelShowHomeToolbar, int fieldId) {
        // Only field id 0, meaning the observed object as a whole changed, marks the bit. Any
        // other id returns false, and no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoaded(LiveData<Boolean> ViewModelLoaded, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSafeModeEnabled(LiveData<Boolean> ViewModelIsSafeModeEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNavigation(LiveData<NavigationBO> ViewModelNavigation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClEmpty(EmptyContentsBinding ClEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNewCarouselRow(LiveData<NavigationRow> ViewModelNewCarouselRow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNavigationType(LiveData<NavigationType> ViewModelNavigationType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowMyTvEmptyBg(LiveData<Boolean> ViewModelShowMyTvEmptyBg, int fieldId) {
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
        // Works on a snapshot: the bits are copied and cleared under the lock, so changes arriving
        // during this pass set fresh bits for the next pass.
        long dirtyFlags = 0;
        boolean viewModelShowHomeToolbarGetValue = false;
        boolean notViewModelLoadedGetValue = false;
        boolean viewModelIsSafeModeEnabledGetValue = false;
        // Holds a resolved colour int, read from resources only when safe mode changed.
        int viewModelIsSafeModeEnabledBackgroundColor = 0;
        boolean viewModelNewCarouselRowNotNull = false;
        LiveData<NavigationType> viewModelNavigationType = null;
        NavigationType viewModelNavigationTypeGetValue = null;
        boolean viewModelShowMyTvEmptyBgGetValue = false;
        String viewModelNavigationGetValueGetBackgroundImageSafeMode = null;
        String viewModelNavigationGetValueGetBackgroundImage = null;
        boolean viewModelNavigationTypeNotMyTv = false;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied once so every block in this pass reads the same model reference.
        NavigationViewModel viewModel = mViewModel;

        // 0x3ef covers every LiveData source bit plus the viewModel (0x100) and invalidate (0x200)
        // bits, but not the 0x10 bit of clEmpty.
        if ((dirtyFlags & 0x3efL) != 0) {

            // Each block's mask is its own source bit plus 0x300, so a new view model or a full
            // invalidate re-reads every source.
            if ((dirtyFlags & 0x301L) != 0) {
                LiveData<Boolean> viewModelShowHomeToolbar = null;
                if (viewModel != null) {
                    // read viewModel.showHomeToolbar
                    viewModelShowHomeToolbar = viewModel.getShowHomeToolbar();
                }
                // Re-registering on each read keeps the observer on the current LiveData; passing
                // null drops the previous observer for this slot.
                updateLiveDataRegistration(0, viewModelShowHomeToolbar);

                // read viewModel.showHomeToolbar.getValue()
                viewModelShowHomeToolbarGetValue = ViewDataBinding.safeUnbox(viewModelShowHomeToolbar != null ? viewModelShowHomeToolbar.getValue() : null);
            }

            // Mask 0x342 also includes navigationType (0x40), because skeleton visibility depends
            // on both loaded and the navigation type.
            if ((dirtyFlags & 0x342L) != 0) {
                LiveData<Boolean> viewModelLoaded = null;
                if (viewModel != null) {
                    // read viewModel.loaded
                    viewModelLoaded = viewModel.getLoaded();
                }
                updateLiveDataRegistration(1, viewModelLoaded);

                // read !viewModel.loaded.getValue()
                notViewModelLoadedGetValue = !ViewDataBinding.safeUnbox(viewModelLoaded != null ? viewModelLoaded.getValue() : null);
                // safeUnbox turns a null LiveData or null value into false, so a missing flag
                // counts as not loaded and adds 0x800; loaded true adds 0x400.
                if (notViewModelLoadedGetValue) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

            // Runs for a safe mode change (0x4) or a navigation change (0x8), because the chosen
            // background image depends on both.
            if ((dirtyFlags & 0x30cL) != 0) {
                LiveData<Boolean> viewModelIsSafeModeEnabled = null;
                if (viewModel != null) {
                    // read viewModel.isSafeModeEnabled
                    viewModelIsSafeModeEnabled = viewModel.isSafeModeEnabled();
                }
                updateLiveDataRegistration(2, viewModelIsSafeModeEnabled);

                // read viewModel.isSafeModeEnabled.getValue()
                viewModelIsSafeModeEnabledGetValue = ViewDataBinding.safeUnbox(viewModelIsSafeModeEnabled != null ? viewModelIsSafeModeEnabled.getValue() : null);
                // One of 0x2000 or 0x1000 is always added here, so the navigation block below runs
                // whenever this block does and reads only the image variant needed.
                if (viewModelIsSafeModeEnabledGetValue) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
                // The colour is recomputed only when safe mode itself changed (0x4) or on a full
                // refresh, not when only navigation changed, since the colour does not depend on
                // navigation.
                if ((dirtyFlags & 0x304L) != 0) {
                    dirtyFlags |= viewModelIsSafeModeEnabledGetValue ? 0x8000L : 0x4000L;
                }

                if ((dirtyFlags & 0x304L) != 0) {
                    // read viewModel.isSafeModeEnabled.getValue() ? @color/kids_safe_mode_background : @color/launcher_background
                    viewModelIsSafeModeEnabledBackgroundColor = ViewDataBinding.getColorFromResource(coordinatorNavigation,
                            viewModelIsSafeModeEnabledGetValue ? R.color.kids_safe_mode_background : R.color.launcher_background);
                }
            }

            // Only whether the current row is non-null matters here; the row itself is not bound.
            if ((dirtyFlags & 0x320L) != 0) {
                LiveData<NavigationRow> viewModelNewCarouselRow = null;
                if (viewModel != null) {
                    // read viewModel.newCarouselRow
                    viewModelNewCarouselRow = viewModel.getNewCarouselRow();
                }
                updateLiveDataRegistration(5, viewModelNewCarouselRow);

                // read viewModel.newCarouselRow.getValue() != null
                viewModelNewCarouselRowNotNull = (viewModelNewCarouselRow != null ? viewModelNewCarouselRow.getValue() : null) != null;
            }

            // The LiveData goes in the outer variable so setNavigationType and the not-loaded
            // block below can use the same reference.
            if ((dirtyFlags & 0x340L) != 0) {
                if (viewModel != null) {
                    // read viewModel.navigationType
                    viewModelNavigationType = viewModel.getNavigationType();
                }
                updateLiveDataRegistration(6, viewModelNavigationType);

                // read viewModel.navigationType.getValue()
                if (viewModelNavigationType != null) {
                    viewModelNavigationTypeGetValue = viewModelNavigationType.getValue();
                }
            }

            if ((dirtyFlags & 0x380L) != 0) {
                LiveData<Boolean> viewModelShowMyTvEmptyBg = null;
                if (viewModel != null) {
                    // read viewModel.showMyTvEmptyBg
                    viewModelShowMyTvEmptyBg = viewModel.getShowMyTvEmptyBg();
                }
                updateLiveDataRegistration(7, viewModelShowMyTvEmptyBg);

                // read viewModel.showMyTvEmptyBg.getValue()
                viewModelShowMyTvEmptyBgGetValue = ViewDataBinding.safeUnbox(viewModelShowMyTvEmptyBg != null ? viewModelShowMyTvEmptyBg.getValue() : null);
            }
        }

        // Entered only through the 0x1000 or 0x2000 bit added above, so when safe mode or
        // navigation changed; registration slot 3 is refreshed here.
        if ((dirtyFlags & 0x3000L) != 0) {
                LiveData<NavigationBO> viewModelNavigation = null;
                if (viewModel != null) {
                    // read viewModel.navigation
                    viewModelNavigation = viewModel.getNavigation();
                }
                updateLiveDataRegistration(3, viewModelNavigation);

                // read viewModel.navigation.getValue()
                NavigationBO viewModelNavigationGetValue = viewModelNavigation != null ? viewModelNavigation.getValue() : null;

                // Reads only the image matching the current safe mode. With no navigation value,
                // both strings stay null.
                if ((dirtyFlags & 0x2000L) != 0 && viewModelNavigationGetValue != null) {
                    // read viewModel.navigation.getValue().getBackgroundImageSafeMode()
                    viewModelNavigationGetValueGetBackgroundImageSafeMode = viewModelNavigationGetValue.getBackgroundImageSafeMode();
                }
                if ((dirtyFlags & 0x1000L) != 0 && viewModelNavigationGetValue != null) {
                    // read viewModel.navigation.getValue().getBackgroundImage()
                    viewModelNavigationGetValueGetBackgroundImage = viewModelNavigationGetValue.getBackgroundImage();
                }
        }

        // The type is compared with MY_TV only when not loaded. For example, loaded false with
        // type MY_TV gives notMyTv false, so the skeleton stays hidden, while any other type, null
        // included, shows it.
        if ((dirtyFlags & 0x800L) != 0) {
                if (viewModel != null) {
                    // read viewModel.navigationType
                    viewModelNavigationType = viewModel.getNavigationType();
                }
                // Uses the same slot 6 as the type block above, so both paths point the observer
                // at the same LiveData.
                updateLiveDataRegistration(6, viewModelNavigationType);
                if (viewModelNavigationType != null) {
                    viewModelNavigationTypeGetValue = viewModelNavigationType.getValue();
                }
                // read viewModel.navigationType.getValue() != NavigationType.MY_TV
                viewModelNavigationTypeNotMyTv = viewModelNavigationTypeGetValue != NavigationType.MY_TV;
        }

        // read !viewModel.loaded.getValue() ? (viewModel.navigationType.getValue() != NavigationType.MY_TV) : false
        boolean loadingSkeletonVisible = (dirtyFlags & 0x342L) != 0 && notViewModelLoadedGetValue ? viewModelNavigationTypeNotMyTv : false;

        // read viewModel.isSafeModeEnabled.getValue() ? viewModel.navigation.getValue().getBackgroundImageSafeMode() : viewModel.navigation.getValue().getBackgroundImage()
        String viewModelNavigationBackgroundImage = null;
        // For example, safe mode true picks the safe-mode image and false picks the regular one;
        // if navigation is null, a null URL reaches setBackgroundFromUrl.
        if ((dirtyFlags & 0x30cL) != 0) {
            viewModelNavigationBackgroundImage = viewModelIsSafeModeEnabledGetValue ? viewModelNavigationGetValueGetBackgroundImageSafeMode : viewModelNavigationGetValueGetBackgroundImage;
        }

        // Bit 0x200 comes only from invalidateAll, so the fixed empty-state texts are set once per
        // full invalidate rather than on every change.
        if ((dirtyFlags & 0x200L) != 0) {
            this.clEmpty.setEmptyDescription(getRoot().getResources().getString(R.string.mytv_no_content_message));
            this.clEmpty.setEmptyTitle(getRoot().getResources().getString(R.string.mytv_no_content_title));
        }
        if ((dirtyFlags & 0x380L) != 0) {
            // The empty view's root follows showMyTvEmptyBg, where a null value counts as false.
            BindingAdapter.changeVisibility(this.clEmpty.getRoot(), viewModelShowMyTvEmptyBgGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            // The resolved colour int is wrapped as a drawable and set as the coordinator's
            // background.
            ViewBindingAdapter.setBackground(this.coordinatorNavigation, Converters.convertColorToDrawable(viewModelIsSafeModeEnabledBackgroundColor));
        }
        if ((dirtyFlags & 0x301L) != 0) {
            BindingAdapter.changeVisibility(this.homeAppLogoImage, viewModelShowHomeToolbarGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // The carousel input is shown only while a row value is present.
            BindingAdapter.changeVisibility(this.homeCarouselInput, viewModelNewCarouselRowNotNull);
        }
        if ((dirtyFlags & 0x342L) != 0) {
            BindingAdapter.changeVisibility(this.loadingSkeleton, loadingSkeletonVisible);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // The skeleton receives the raw navigation type, which may be null, whenever the type,
            // the model or a full refresh is dirty.
            BindingAdapter.setNavigationType(this.loadingSkeleton, viewModelNavigationTypeGetValue, null);
        }
        if ((dirtyFlags & 0x30cL) != 0) {
            // Passes the image chosen above, possibly null, together with two null arguments.
            BindingAdapter.setBackgroundFromUrl(this.rowsLayout, viewModelNavigationBackgroundImage, null, null);
        }
        // The included binding runs its own pending bindings last, after the title and description
        // above were set on it.
        executeBindingsOn(clEmpty);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showHomeToolbar
        flag 1 (0x2L): viewModel.loaded
        flag 2 (0x4L): viewModel.isSafeModeEnabled
        flag 3 (0x8L): viewModel.navigation
        flag 4 (0x10L): clEmpty
        flag 5 (0x20L): viewModel.newCarouselRow
        flag 6 (0x40L): viewModel.navigationType
        flag 7 (0x80L): viewModel.showMyTvEmptyBg
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
        flag 10 (0x400L): viewModel.loaded.getValue() is true
        flag 11 (0x800L): viewModel.loaded.getValue() is false
        flag 12 (0x1000L): viewModel.isSafeModeEnabled.getValue() is false (background image)
        flag 13 (0x2000L): viewModel.isSafeModeEnabled.getValue() is true (safe mode background image)
        flag 14 (0x4000L): @color/launcher_background
        flag 15 (0x8000L): @color/kids_safe_mode_background
    flag mapping end*/
}
