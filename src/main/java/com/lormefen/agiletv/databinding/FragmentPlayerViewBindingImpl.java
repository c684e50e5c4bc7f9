/*
 * Binds a PlayerViewModel to the player screen by watching two LiveData values, orientation and
 * viewport mode, and handing both to MobileBindingAdapter.playerViewportMode on the PlayerView.
 * Setters and LiveData callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the instance lock, re-registers
 * observers on the current model's LiveData and reapplies the adapter. The constructor calls
 * invalidateAll so a first pass is requested.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel;

public class FragmentPlayerViewBindingImpl extends FragmentPlayerViewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FragmentPlayerViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a two-slot array from the view tree; there are no included layouts or
        // id-only views, so both lookup tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 reserves observer slots 0 and 1 for the orientation and viewport-mode
        // LiveData; array slot 0 is the root container and slot 1 the PlayerView.
        super(bindingComponent, root, 2
            , (com.lormefen.agiletv.presentation.components.PlayerView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.playerContentPlayerInput.setTag(null);
        this.rootContainer.setTag(null);
        setRootTag(root);
        // Forces a first pass while the model is still null, so observers start out cleared and
        // the adapter receives null and 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment of flag 3 replaces the all-ones start value; since
                // executeBindings tests the whole 0xf mask, this single bit forces a full rebind.
                mDirtyFlags = 8L;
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

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 74 is accepted, the same id setPlayerViewModel announces via
        // notifyPropertyChanged; any other id returns false to signal the variable is not part of
        // this layout.
        if (74 == variableId) {
            setPlayerViewModel((com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlayerViewModel(PlayerViewModel PlayerViewModel) {
        this.mPlayerViewModel = PlayerViewModel;
        synchronized(this) {
            // Flag 2 marks the model as replaced, so the next pass moves the observers to the new
            // model's LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the slots given to updateLiveDataRegistration; only fieldId 0 in
        // each handler sets that slot's bit and asks for a rebind, and anything else returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerViewModelOrientation((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangePlayerViewModelPlayerViewportMode((androidx.lifecycle.LiveData<com.lormefen.agiletv.presentation.common.PlayerViewPortMode>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerViewModelOrientation(androidx.lifecycle.LiveData<java.lang.Integer> PlayerViewModelOrientation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelPlayerViewportMode(androidx.lifecycle.LiveData<com.lormefen.agiletv.presentation.common.PlayerViewPortMode> PlayerViewModelPlayerViewportMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a change arriving while views
        // update sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer playerViewModelOrientation = null;
        com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel playerViewModel = mPlayerViewModel;
        androidx.lifecycle.LiveData<java.lang.Integer> playerViewModelOrientation1 = null;
        androidx.lifecycle.LiveData<com.lormefen.agiletv.presentation.common.PlayerViewPortMode> playerViewModelPlayerViewportMode = null;
        int playerViewModelOrientationInt0 = 0;
        com.lormefen.agiletv.presentation.common.PlayerViewPortMode playerViewModelPlayerViewportMode1 = null;

        // The 0xf mask covers all four flags, so a single change, e.g. orientation setting 0x1,
        // rereads both values and reapplies the adapter with the pair.
        if ((dirtyFlags & 0xfL) != 0) {



                if (playerViewModel != null) {
                    // read playerViewModel.orientation
                    playerViewModelOrientation1 = playerViewModel.getOrientation();
                    // read playerViewModel.playerViewportMode
                    playerViewModelPlayerViewportMode = playerViewModel.getPlayerViewportMode();
                }
                // Registration runs on every pass so observers follow the LiveData instances of
                // the current model; a null reference clears the slot.
                updateLiveDataRegistration(0, playerViewModelOrientation1);
                updateLiveDataRegistration(1, playerViewModelPlayerViewportMode);


                if (playerViewModelOrientation1 != null) {
                    // read playerViewModel.orientation.getValue()
                    playerViewModelOrientation = playerViewModelOrientation1.getValue();
                }
                if (playerViewModelPlayerViewportMode != null) {
                    // read playerViewModel.playerViewportMode.getValue()
                    playerViewModelPlayerViewportMode1 = playerViewModelPlayerViewportMode.getValue();
                }

                // A null orientation unboxes to 0 rather than throwing.
                playerViewModelOrientationInt0 = androidx.databinding.ViewDataBinding.safeUnbox(playerViewModelOrientation);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Mode and orientation always arrive together, so the adapter never sees one updated
            // without the other.
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.playerViewportMode(this.playerContentPlayerInput, playerViewModelPlayerViewportMode1, playerViewModelOrientationInt0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playerViewModel.orientation
        flag 1 (0x2L): playerViewModel.playerViewportMode
        flag 2 (0x4L): playerViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
