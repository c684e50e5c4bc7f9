/*
 * Binds a channel-list screen to a ProfileChannelViewModel by observing its toolbarTitle and
 * channels LiveData and turning each change into a bit in mDirtyFlags. executeBindings later reads
 * those bits to update only the toolbar title, only the RecyclerView, or both. Setting the view
 * model or calling invalidateAll marks both views, while a LiveData change marks only its own bit.
 * The setters, change callbacks and binding pass touch the flags only under the instance lock.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentProfileViewChannelsBindingImpl extends FragmentProfileViewChannelsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Bit layout: 0x1 title LiveData changed, 0x2 channels LiveData changed, 0x4 view model
     * replaced, 0x8 full invalidation. It starts with all bits set, and the constructor narrows it
     * to 0x8 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentProfileViewChannelsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped into bindings[0..2], which the private constructor casts to the
        // root layout, the toolbar and the list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentProfileViewChannelsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed slots, matching the ids 0 and 1 used with
        // updateLiveDataRegistration below.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.channelList.setTag(null);
        this.clMainHome.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside both masks 0xd and 0xe, so the next pass refreshes the title and
                // the list.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 108 belongs to this layout; any other id returns false, so the caller can tell
        // the variable was not accepted.
        if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileChannelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileChannelViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both masks, so a new view model refreshes both views and re-registers the
            // observers onto its LiveData objects.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelToolbarTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelChannels((androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.presentation.ui.settings.model.ChannelItem>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelToolbarTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelToolbarTitle, int fieldId) {
        // Only fieldId 0 marks the title dirty; returning true lets the base class schedule a
        // rebind, and false schedules none.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChannels(androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.presentation.ui.settings.model.ChannelItem>> ViewModelChannels, int fieldId) {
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
        synchronized(this) {
            // Taking a snapshot and clearing it under the lock means a change that arrives during
            // this pass sets fresh bits for the next one instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelToolbarTitleGet = null;
        com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileChannelViewModel viewModel = mViewModel;
        java.util.List<com.lormefen.agiletv.presentation.ui.settings.model.ChannelItem> viewModelChannelsGet = null;
        androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.presentation.ui.settings.model.ChannelItem>> viewModelChannels = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelToolbarTitle = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // This block runs on bits 0x8, 0x4 or 0x1. For example, if only the channels LiveData
            // fired, dirtyFlags is 0x2 and 0x2 & 0xd is 0, so the title is not re-read and its
            // write at the end is skipped too.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.toolbarTitle
                        viewModelToolbarTitle = viewModel.getToolbarTitle();
                    }
                    // This is called even with null, so with no view model it drops any observer
                    // left on an earlier view model's title.
                    updateLiveDataRegistration(0, viewModelToolbarTitle);


                    if (viewModelToolbarTitle != null) {
                        // read viewModel.toolbarTitle.getValue()
                        viewModelToolbarTitleGet = viewModelToolbarTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.channels
                        viewModelChannels = viewModel.getChannels();
                    }
                    updateLiveDataRegistration(1, viewModelChannels);


                    if (viewModelChannels != null) {
                        // read viewModel.channels.getValue()
                        viewModelChannelsGet = viewModelChannels.getValue();
                    }
            }
        }
        // Each write uses the same mask as its read block, so a skipped read never pushes the null
        // default into a view.
        if ((dirtyFlags & 0xeL) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.setRecyclerViewDataSet(this.channelList, viewModelChannelsGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.toolbar.setTitle(viewModelToolbarTitleGet);
        }
    }
}
