/*
 * Keeps both track lists of the languages screen in step with a LanguagesViewModel. The model's
 * audioTracks and subtitleTracks LiveData are registered in observer slots 0 and 1. A change in
 * either one sets its own dirty bit through onFieldChange, while setting the model or invalidating
 * sets a bit that covers both lists. executeBindings then takes and clears the mask under the lock
 * and passes only the lists whose bits are set to BindingAdapter.setRecyclerViewDataSet.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

/**
 * Binds the languages screen: both lists take their tracks from the view model.
 */
public class FragmentSettingsLanguageBindingImpl extends FragmentSettingsLanguageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the toolbar is found by id. The root and both lists carry binding tags and take
        // slots 0 to 2.
        sViewsWithIds.put(R.id.toolbar, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentSettingsLanguageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsLanguageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two local fields, one per LiveData observed. Their ids must match the slots
        // used in onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.audioList.setTag(null);
        this.subtitleList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit, and both list masks include it, so every list is
                // refreshed.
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
        if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.settings.viewmodel.LanguagesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.settings.viewmodel.LanguagesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 marks a new view model. Both list masks include it, since either LiveData may
            // have changed along with the model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for audio and 1 for
        // subtitles. Any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAudioTracks((androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.player.Track>>) object, fieldId);
            case 1 :
                return onChangeViewModelSubtitleTracks((androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.player.Track>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAudioTracks(androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.player.Track>> ViewModelAudioTracks, int fieldId) {
        // fieldId 0 is a change of the whole value. Other ids return false, so no rebind is
        // requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitleTracks(androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.player.Track>> ViewModelSubtitleTracks, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.presentation.ui.settings.viewmodel.LanguagesViewModel viewModel = mViewModel;

        androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.player.Track>> viewModelAudioTracks = null;
        androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.player.Track>> viewModelSubtitleTracks = null;
        // With a null model both LiveData stay null, so the registrations below are dropped and
        // both lists are given null.
        if (viewModel != null) {
            // read viewModel.audioTracks and viewModel.subtitleTracks
            viewModelAudioTracks = viewModel.getAudioTracks();
            viewModelSubtitleTracks = viewModel.getSubtitleTracks();
        }
        // Registration runs on every pass, so the observers always follow whichever LiveData the
        // current model returns.
        updateLiveDataRegistration(0, viewModelAudioTracks);
        updateLiveDataRegistration(1, viewModelSubtitleTracks);
        // 0xd combines audio (0x1), model (0x4) and full rebind (0x8). For example, a subtitle
        // change alone sets 0x2, and 0x2 & 0xd is 0, so the audio list is left as it is.
        if ((dirtyFlags & 0xdL) != 0) {
            com.lormefen.agiletv.presentation.common.BindingAdapter.setRecyclerViewDataSet(this.audioList, viewModelAudioTracks != null ? (java.util.List) viewModelAudioTracks.getValue() : null);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // 0xe likewise combines subtitles (0x2), model and full rebind. A LiveData that holds
            // no value passes null to the adapter.
            com.lormefen.agiletv.presentation.common.BindingAdapter.setRecyclerViewDataSet(this.subtitleList, viewModelSubtitleTracks != null ? (java.util.List) viewModelSubtitleTracks.getValue() : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModelAudioTracks
        flag 1 (0x2L): viewModelSubtitleTracks
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
