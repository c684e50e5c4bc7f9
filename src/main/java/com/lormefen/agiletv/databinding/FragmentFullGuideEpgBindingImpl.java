/*
 * Binds the full-guide EPG fragment layout. It locates the views, drives the loading skeleton and
 * the content row from the view model's isLoading LiveData, and forwards expand-dates clicks to
 * the listener. Setters and LiveData changes only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, then updates only the views
 * whose bits are set. The click path reads mListener when the click happens, so it does not wait
 * for a rebind.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

public class FragmentFullGuideEpgBindingImpl extends FragmentFullGuideEpgBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views located by id rather than by binding tag, each mapped to its slot in the 7-entry
     * bindings array: toolbar 4, tab layout 5, channel filter container 6.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.full_epg_toolbar, 4);
        sViewsWithIds.put(R.id.tab_layout, 5);
        sViewsWithIds.put(R.id.cl_epg_channels_filter, 6);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Single click handler for btnExpandDates; its source id 1 routes back into
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    public FragmentFullGuideEpgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentFullGuideEpgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observed slot, slot 0, which holds
        // viewModel.isLoading. Slots 1 to 3 are views found through layout tags, and 4 to 6
        // through sViewsWithIds.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (com.lormefen.agiletv.presentation.components.ShimmerPlaceholderView) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.btnExpandDates.setTag(null);
        this.loadingSkeleton.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback18 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // Marks a full rebind so the first executeBindings attaches the click listener and reads
        // isLoading.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x8 alone already satisfies both masks
                // tested in executeBindings (0xd and 0x8).
                mDirtyFlags = 0x8L;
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

    /**
     * Routes a variable id to its setter: 43 sets the listener and 108 the view model. Any other
     * id returns false, so the caller knows it was not handled.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (43 == variableId) {
            setListener((com.lormefen.agiletv.presentation.common.FullGuideEpgEventListener) variable);
        }
        else if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.epg.viewModel.FullGuideEPGViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.lormefen.agiletv.presentation.common.FullGuideEpgEventListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x2 is in no mask of executeBindings, so a new listener alone updates no view.
            // The click handler simply reads the field when a click arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.epg.viewModel.FullGuideEPGViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls inside mask 0xd, so the next pass re-reads isLoading from the new view
            // model and moves the observer to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks bit 0x1 and returns true, reporting that a rebind is needed; other ids
     * are ignored.
     */
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits
        // for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.presentation.ui.epg.viewModel.FullGuideEPGViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsLoading = null;
        boolean viewModelIsLoadingGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsLoading1 = null;

        // Mask 0xd covers isLoading, viewModel and full rebind. Example: setViewModel sets 0x4,
        // and 0x4 & 0xd is nonzero, so this block runs; a listener-only change gives 0x2 & 0xd ==
        // 0 and skips it.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading1 = viewModel.isLoading();
                }
                // Called even when viewModel is null, so slot 0 stops observing the old LiveData
                // and observes the new one, or none.
                updateLiveDataRegistration(0, viewModelIsLoading1);


                if (viewModelIsLoading1 != null) {
                    // read viewModel.isLoading.getValue()
                    viewModelIsLoading = viewModelIsLoading1.getValue();
                }


                // read viewModel.isLoading.getValue()
                viewModelIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoading);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The callback object never changes, so it is attached only on a full rebind.
            this.btnExpandDates.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Both views get the same flag. A null view model, null LiveData or null value all
            // arrive here as false after safeUnbox.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.loadingSkeleton, viewModelIsLoadingGetValue);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeInvisibility(this.mboundView2, viewModelIsLoadingGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener
        com.lormefen.agiletv.presentation.common.FullGuideEpgEventListener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // The listener is copied to a local once, so the null check and the call use the same
        // object. With no listener the click does nothing, and sourceId is not consulted since
        // only one callback exists.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {



            listener.onExpandDatesClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.isLoading()
        0x2L: listener
        0x4L: viewModel
        0x8L: full rebind
    flag mapping end*/
}
