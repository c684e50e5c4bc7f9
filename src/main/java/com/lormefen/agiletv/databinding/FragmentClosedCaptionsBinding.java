/*
 * Declares the track list view and the ClosedCaptionsViewModel variable for a captions layout; the
 * subclass stores the view model and rebinds the list when it is set.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lormefen.agiletv.chromecast.dialog.closedcaptions.viewmodel.ClosedCaptionsViewModel;

public abstract class FragmentClosedCaptionsBinding extends ViewDataBinding {
    public final RecyclerView trackList;
    /**
     * Its tracks LiveData feeds the list on each binding pass.
     */
    @Bindable
    protected ClosedCaptionsViewModel mViewModel;

    protected FragmentClosedCaptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView trackList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.trackList = trackList;
    }

    public ClosedCaptionsViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(ClosedCaptionsViewModel viewModel);
}
