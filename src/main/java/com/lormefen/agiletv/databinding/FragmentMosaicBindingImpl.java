/*
 * Maps the inflated mosaic layout into eight slots, keeps a bit set of dirty inputs, and pushes
 * values into views when the framework calls executeBindings. Setters and LiveData change
 * callbacks only set bits and request a rebind. executeBindings takes and clears the bits under
 * the lock, then reads only the inputs whose bit, or the invalidate-all bit, is set. The view
 * model's loading, showGradient and recordingsSpace LiveData are observed as local fields 0, 2 and
 * 4, so their changes come back through onFieldChange. Both included bindings are invalidated,
 * given the lifecycle owner and executed together with this one.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

public class FragmentMosaicBindingImpl extends FragmentMosaicBinding {

    /**
     * The views in slots 0 and 3 host included layouts whose bindings land in slots 5 and 6, and
     * the size 8 matches the slot count passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"empty_contents"},
            new int[] {5},
            new int[] {R.layout.empty_contents});
        sIncludes.setIncludes(3, 
            new String[] {"remaining_space_widget"},
            new int[] {6},
            new int[] {R.layout.remaining_space_widget});
        // Views that have an id but no binding expression are found by id, and the recycler view
        // lands in slot 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mosaic_recycler_view, 7);
    }
    /**
     * The slot 1 placeholder, whose visibility follows viewModel.loading; it has no public field.
     */
    @NonNull
    private final com.lormefen.agiletv.presentation.components.ShimmerPlaceholderView mboundView1;
    /**
     * The slot 2 app bar, whose visibility follows isToolbarVisible.
     */
    @NonNull
    private final com.google.android.material.appbar.AppBarLayout mboundView2;

    public FragmentMosaicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills an eight-element array by slot index, which
        // the private constructor then casts entry by entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentMosaicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of local observable fields, matching cases 0 through 4 in onFieldChange.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[4]
            , (com.lormefen.agiletv.databinding.EmptyContentsBinding) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.lormefen.agiletv.presentation.components.CustomFlingRecyclerView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.lormefen.agiletv.databinding.RemainingSpaceWidgetBinding) bindings[6]
            );
        // Clears the tags that located these views during mapping, and the same is done for each
        // bound view below.
        this.frmTopGradient.setTag(null);
        // Links the included binding to this parent binding, as is done again for the second
        // include below.
        setContainedBinding(this.listActivityFragmentEmptyDatasource);
        this.mainMosaicContainer.setTag(null);
        this.mboundView1 = (com.lormefen.agiletv.presentation.components.ShimmerPlaceholderView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.appbar.AppBarLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mosaicToolbar.setTag(null);
        setContainedBinding(this.recordingsRemainingSpace);
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // Starts with a full bind, which replaces the all-ones initial flag value with only the
        // invalidate-all bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 8 alone is enough, because every mask in executeBindings includes 0x100, so
                // all views refresh on the next pass.
                mDirtyFlags = 0x100L;
        }
        // The included bindings keep their own flags, so each one is invalidated separately.
        listActivityFragmentEmptyDatasource.invalidateAll();
        recordingsRemainingSpace.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding or either include still has unflushed changes, and the include
     * checks run outside the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (listActivityFragmentEmptyDatasource.hasPendingBindings()) {
            return true;
        }
        if (recordingsRemainingSpace.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 97, 39 and 108 are the ones each setter reports through notifyPropertyChanged, and
        // any other id returns false with nothing changed. A value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (97 == variableId) {
            setShowRecordingsSpace((java.lang.Boolean) variable);
        }
        else if (39 == variableId) {
            setIsToolbarVisible((java.lang.Boolean) variable);
        }
        else if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.navigation.viewmodel.MosaicViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores the value, sets its own dirty bit under the lock, notifies the property
     * id and schedules a rebind; the views change only when executeBindings runs.
     */
    public void setShowRecordingsSpace(@Nullable java.lang.Boolean ShowRecordingsSpace) {
        this.mShowRecordingsSpace = ShowRecordingsSpace;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(97);
        super.requestRebind();
    }
    /**
     * For example, passing null sets bit 0x40, so executeBindings matches mask 0x140, unboxes null
     * as false and passes false to changeVisibility for the app bar.
     */
    public void setIsToolbarVisible(@Nullable java.lang.Boolean IsToolbarVisible) {
        this.mIsToolbarVisible = IsToolbarVisible;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    /**
     * Bit 0x80 is in the masks for all three LiveData reads, so a new view model makes each of
     * them be fetched and registered again.
     */
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.navigation.viewmodel.MosaicViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    /**
     * Passes the owner on to both includes so that any LiveData they observe uses the same owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        listActivityFragmentEmptyDatasource.setLifecycleOwner(lifecycleOwner);
        recordingsRemainingSpace.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeRecordingsRemainingSpace((com.lormefen.agiletv.databinding.RemainingSpaceWidgetBinding) object, fieldId);
            case 2 :
                return onChangeViewModelShowGradient((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeListActivityFragmentEmptyDatasource((com.lormefen.agiletv.databinding.EmptyContentsBinding) object, fieldId);
            case 4 :
                return onChangeViewModelRecordingsSpace((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a change to the whole object; any other id is ignored and returns
     * false, as in the four handlers below.
     */
    private boolean onChangeViewModelLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecordingsRemainingSpace(com.lormefen.agiletv.databinding.RemainingSpaceWidgetBinding RecordingsRemainingSpace, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowGradient(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShowGradient, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListActivityFragmentEmptyDatasource(com.lormefen.agiletv.databinding.EmptyContentsBinding ListActivityFragmentEmptyDatasource, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecordingsSpace(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelRecordingsSpace, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared in one locked step, so a setter called during binding sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showRecordingsSpace = mShowRecordingsSpace;
        java.lang.Boolean isToolbarVisible = mIsToolbarVisible;
        java.lang.Integer androidxLifecycleLiveDataValueRecordingsSpace = null;
        // The unboxed locals default to false and the Integer to null, and these are what the
        // views receive when a source is absent.
        boolean androidxDatabindingViewDataBindingSafeUnboxShowRecordingsSpace = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsToolbarVisible = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;
        com.lormefen.agiletv.presentation.ui.navigation.viewmodel.MosaicViewModel viewModel = mViewModel;
        boolean viewModelLoadingAndroidxLifecycleLiveDataValue1 = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowGradient = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowGradient = false;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelRecordingsSpace = null;

        // 0x120 is invalidate-all plus flag 5.
        if ((dirtyFlags & 0x120L) != 0) {
            // read showRecordingsSpace
            androidxDatabindingViewDataBindingSafeUnboxShowRecordingsSpace = androidx.databinding.ViewDataBinding.safeUnbox(showRecordingsSpace);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            // read isToolbarVisible
            androidxDatabindingViewDataBindingSafeUnboxIsToolbarVisible = androidx.databinding.ViewDataBinding.safeUnbox(isToolbarVisible);
        }
        // 0x195 joins invalidate-all, the view model bit and the three LiveData bits, so it guards
        // every read from the view model.
        if ((dirtyFlags & 0x195L) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                // Runs even when viewModelLoading is null, so the registration at field 0 always
                // follows the current view model's LiveData or none.
                updateLiveDataRegistration(0, viewModelLoading);
                if (viewModelLoading != null) {
                    // safeUnbox turns a null LiveData value into false.
                    viewModelLoadingAndroidxLifecycleLiveDataValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoading.getValue());
                }
            }


            if ((dirtyFlags & 0x184L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showGradient
                    viewModelShowGradient = viewModel.getShowGradient();
                }
                updateLiveDataRegistration(2, viewModelShowGradient);
                if (viewModelShowGradient != null) {
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowGradient = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowGradient.getValue());
                }
            }


            if ((dirtyFlags & 0x190L) != 0) {
                if (viewModel != null) {
                    // read viewModel.recordingsSpace
                    viewModelRecordingsSpace = viewModel.getRecordingsSpace();
                }
                // Registered as field 4, but its value is passed on boxed, so a null reaches
                // setSpace unchanged.
                updateLiveDataRegistration(4, viewModelRecordingsSpace);
                if (viewModelRecordingsSpace != null) {
                    androidxLifecycleLiveDataValueRecordingsSpace = viewModelRecordingsSpace.getValue();
                }
            }
        }
        // Writes happen in a second phase after all reads, and each one is guarded by the same
        // mask as its read.
        if ((dirtyFlags & 0x184L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.frmTopGradient, androidxDatabindingViewDataBindingSafeUnboxViewModelShowGradient);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView1, viewModelLoadingAndroidxLifecycleLiveDataValue1);
        }
        if ((dirtyFlags & 0x140L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView2, androidxDatabindingViewDataBindingSafeUnboxIsToolbarVisible);
        }
        if ((dirtyFlags & 0x120L) != 0) {

            // Visibility is set on the include's root view, while the include's own bindings are
            // flushed at the end.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.recordingsRemainingSpace.getRoot(), androidxDatabindingViewDataBindingSafeUnboxShowRecordingsSpace);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // For example, with no view model, flag 0x80 alone enters mask 0x190, the LiveData
            // stays null and setSpace receives null.
            this.recordingsRemainingSpace.setSpace(androidxLifecycleLiveDataValueRecordingsSpace);
        }
        // The includes run last, so they see any variables set on them earlier in this pass.
        executeBindingsOn(listActivityFragmentEmptyDatasource);
        executeBindingsOn(recordingsRemainingSpace);
    }
    /**
     * Starts with all bits set until the constructor's invalidateAll narrows it to the
     * invalidate-all bit; bits 1 and 3 are set by changes in the includes.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): recordingsRemainingSpace
        flag 2 (0x4L): viewModel.showGradient
        flag 3 (0x8L): listActivityFragmentEmptyDatasource
        flag 4 (0x10L): viewModel.recordingsSpace
        flag 5 (0x20L): showRecordingsSpace
        flag 6 (0x40L): isToolbarVisible
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): invalidate all
    flag mapping end*/
}
