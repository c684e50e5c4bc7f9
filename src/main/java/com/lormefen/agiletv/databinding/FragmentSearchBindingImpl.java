/*
 * Binds the search screen to a SearchViewModel. The view model's loading LiveData toggles the
 * visibility of the included loading layout, and on a full refresh the included empty-state layout
 * gets its title and description from string resources. Setters and observer callbacks set bits in
 * mDirtyFlags; executeBindings consumes those bits and then runs both nested bindings. The
 * constructor ends with invalidateAll so the first pass covers everything.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

public class FragmentSearchBindingImpl extends FragmentSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both includes sit inside the view at binding index 1, the ConstraintLayout, and take
        // indices 2 and 3. The search bar and the recycler are found by id at 4 and 5, which
        // leaves index 0 for the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"empty_contents", "layout_loading_balls"},
            new int[] {2, 3},
            new int[] {R.layout.empty_contents, R.layout.layout_loading_balls});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_bar, 4);
        sViewsWithIds.put(R.id.search_recycler, 5);
    }
    /**
     * The root CoordinatorLayout has no field in the base class, so it is kept here only so that
     * its tag can be cleared.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

    public FragmentSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local slots: the loading LiveData (0), the loading include (1) and the empty
        // include (2), matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (com.lormefen.agiletv.databinding.EmptyContentsBinding) bindings[2]
            , (com.lormefen.agiletv.databinding.LayoutLoadingBallsBinding) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.SearchView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        setContainedBinding(this.emptyLayout);
        setContainedBinding(this.loadingView);
        this.mainContainer.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x10 and invalidates both includes, which keep separate dirty state. Bit 0x10
     * drives both the resource strings and the loading branch (mask 0x19).
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        emptyLayout.invalidateAll();
        loadingView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        if (loadingView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only id 108 is recognised and routed to setViewModel; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.search.viewModel.SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x8, which is part of mask 0x19, so the next pass re-fetches the loading LiveData
     * from the new view model. The empty-state strings are not reset because they depend only on
     * 0x10.
     */
    @Override
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.search.viewModel.SearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        emptyLayout.setLifecycleOwner(lifecycleOwner);
        loadingView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Slot 0 is the loading LiveData registered in executeBindings. A whole-object change (fieldId
     * 0) sets its bit and returns true to request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeLoadingView((com.lormefen.agiletv.databinding.LayoutLoadingBallsBinding) object, fieldId);
            case 2 :
                return onChangeEmptyLayout((com.lormefen.agiletv.databinding.EmptyContentsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadingView(com.lormefen.agiletv.databinding.LayoutLoadingBallsBinding LoadingView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmptyLayout(com.lormefen.agiletv.databinding.EmptyContentsBinding EmptyLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the flags under the lock first. Example: the loading LiveData emits true,
     * bit 0x1 is set, and 0x1 & 0x19 is non-zero, so loading is re-read and the loading layout is
     * shown; 0x1 & 0x10 is zero, so the strings are not reloaded.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;
        boolean viewModelLoadingGetValue = false;
        com.lormefen.agiletv.presentation.ui.search.viewModel.SearchViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelLoadingGetValueBoxed = null;

        if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
            // A null view model or LiveData registers null for slot 0, which drops any earlier
            // observer; the value then falls back to false and hides the loading layout.
            updateLiveDataRegistration(0, viewModelLoading);


                if (viewModelLoading != null) {
                    // read ViewModel.loading.getValue()
                    viewModelLoadingGetValueBoxed = viewModelLoading.getValue();
                }


                // read safeUnbox(ViewModel.loading.getValue())
                viewModelLoadingGetValue = safeUnbox(viewModelLoadingGetValueBoxed);
        }
        // The two texts depend on nothing observable, so they are set only on a full refresh, read
        // through the root view's resources at bind time.
        if ((dirtyFlags & 0x10L) != 0) {

            this.emptyLayout.setEmptyDescription(getRoot().getResources().getString(R.string.search_popular_subtitle));
            this.emptyLayout.setEmptyTitle(getRoot().getResources().getString(R.string.search_no_result));
        }
        // Visibility is applied to the include's root view as a whole.
        if ((dirtyFlags & 0x19L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.loadingView.getRoot(), viewModelLoadingGetValue);
        }
        // The includes run after they receive their new values, so their views update within this
        // same pass.
        executeBindingsOn(emptyLayout);
        executeBindingsOn(loadingView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): loadingView
        flag 2 (0x4L): emptyLayout
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
