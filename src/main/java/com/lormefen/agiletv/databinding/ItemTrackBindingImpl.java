/*
 * Binds a player track to a single MaterialRadioButton that is also the layout root: the track's
 * selected state drives the checked state, and its title drives the text. setListener and setTrack
 * set dirty bits 0x1 and 0x2 and request a rebind. executeBindings then applies the bits it took
 * and cleared under the instance lock. A click calls the listener with whatever track is current
 * at that moment.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemTrackBindingImpl extends ItemTrackBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.google.android.material.radiobutton.MaterialRadioButton mboundView0;

    /**
     * With no included layouts and no id-mapped views, mapBindings fills a one-slot array whose
     * only view is the root.
     */
    public ItemTrackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemTrackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (com.google.android.material.radiobutton.MaterialRadioButton) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback55 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set, and both masks in executeBindings (0x6 and 0x4) contain it,
                // so the first pass sets the checked state, the text and the click listener.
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

    /**
     * Id 43 goes to setListener and id 105 to setTrack; any other id returns false and stores
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (43 == variableId) {
            setListener((com.lormefen.agiletv.presentation.common.PlayerTrackListener) variable);
        }
        else if (105 == variableId) {
            setTrack((com.lormefen.agiletv.domain.model.player.Track) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No mask tests bit 0x1, because the click handler reads mListener at click time rather than
     * through a view binding.
     */
    @Override
    public void setListener(@Nullable com.lormefen.agiletv.presentation.common.PlayerTrackListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setTrack(@Nullable com.lormefen.agiletv.domain.model.player.Track Track) {
        this.mTrack = Track;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(105);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are snapshotted and zeroed in one lock, so a setter that runs mid-pass schedules
     * the next pass instead of being cleared.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.domain.model.player.Track track = mTrack;
        boolean trackSelect = false;
        java.lang.String trackTitle = null;

        // Mask 0x6 covers track (0x2) and a full invalidate (0x4). A null track keeps the
        // defaults, so the button shows unchecked with null text instead of the previous track's
        // values.
        if ((dirtyFlags & 0x6L) != 0) {



                if (track != null) {
                    // read track.selected
                    trackSelect = track.getSelected();
                    // read track.title
                    trackTitle = track.getTitle();
                }
        }

        if ((dirtyFlags & 0x6L) != 0) {

            // The checked state and the text go to the same view, so one mask drives both updates.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView0, trackSelect);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, trackTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback55);
        }
    }
    /**
     * Passes the current track, possibly null, to onTrackSelected; a click with no listener set is
     * ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.lormefen.agiletv.presentation.common.PlayerTrackListener listener = mListener;
        com.lormefen.agiletv.domain.model.player.Track track = mTrack;
        if (listener != null) {
            listener.onTrackSelected(track);
        }
    }
    // callbacks
    private final com.lormefen.agiletv.generated.callback.OnClickListener mCallback55;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): track
        flag 2 (0x4L): null
    flag mapping end*/
}
