/*
 * Keeps trackList showing the list held by the view model's tracks LiveData. Setting a view model,
 * or a change in that LiveData, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then re-reads the LiveData, registers it again in slot 0 and passes the current value to
 * setRecyclerViewDataSet. Every flag bit falls within mask 0x7, so every pass rewrites the list.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class FragmentClosedCaptionsBindingImpl extends FragmentClosedCaptionsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both views are found by index: the root at 0 and the list at 1.
        sViewsWithIds = null;
    }
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentClosedCaptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentClosedCaptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for the tracks LiveData.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.trackList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the initial bit; because it falls within mask 0x7, it forces the first
                // pass to read and bind the tracks.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 108 is the only id recognised here; any other id returns false.
        if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.chromecast.dialog.closedcaptions.viewmodel.ClosedCaptionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.lormefen.agiletv.chromecast.dialog.closedcaptions.viewmodel.ClosedCaptionsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass fetch the tracks LiveData from the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered LiveData, so any other localFieldId reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTracks((androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.player.Track>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTracks(androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.player.Track>> ViewModelTracks, int fieldId) {
        // Only fieldId 0 is taken as a change; it sets bit 0x1, which also falls within mask 0x7.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copied and reset under the lock, so updates that arrive mid-pass start another pass.
            mDirtyFlags = 0;
        }
        java.util.List<com.lormefen.agiletv.domain.model.player.Track> viewModelTracksGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.player.Track>> viewModelTracks = null;
        com.lormefen.agiletv.chromecast.dialog.closedcaptions.viewmodel.ClosedCaptionsViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                        // read ViewModel.tracks
                        viewModelTracks = viewModel.getTracks();
            }
            // Runs even when the view model is null, which drops any LiveData observed before.
            updateLiveDataRegistration(0, viewModelTracks);


            // If there is no view model, or the LiveData holds no value, the adapter receives
            // null.
            if (viewModelTracks != null) {
                        // read ViewModel.tracks.getValue()
                        viewModelTracksGetValue = viewModelTracks.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.setRecyclerViewDataSet(this.trackList, viewModelTracksGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.tracks
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
