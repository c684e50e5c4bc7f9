/*
 * Shows the subscriptions of a SubscriptionsFragmentViewModel in the subscription list. The
 * model's subscriptions LiveData is registered in observer slot 0, and its changes set the low
 * dirty bit through onFieldChange. Replacing the model or invalidating sets the other two bits.
 * executeBindings takes and clears the mask under the lock, re-registers the LiveData of the
 * current model, and passes its value to BindingAdapter.setRecyclerViewDataSet whenever any bit
 * was set.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

/**
 * Binds the subscriptions screen: the list takes the subscriptions of the view model.
 */
public class FragmentSubscriptionsBindingImpl extends FragmentSubscriptionsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the toolbar is found by id, at slot 2. The root and the list are found by binding
        // tag, at slots 0 and 1.
        sViewsWithIds.put(R.id.subscriptions_toolbar, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentSubscriptionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentSubscriptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field, for the subscriptions LiveData.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subcriptionsList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind bit, replacing the all-ones value the field holds
                // before the constructor calls this.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (108 == variableId) {
            setViewModel((com.lormefen.agiletv.presentation.ui.settings.viewmodel.SubscriptionsFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.settings.viewmodel.SubscriptionsFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The OR keeps any pending list change, and 0x2 marks the model itself.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed value, so any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSubscriptions((androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.SubscriptionStatusBO>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSubscriptions(androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.SubscriptionStatusBO>> ViewModelSubscriptions, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the list dirty and returns true so
        // the library rebinds.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.presentation.ui.settings.viewmodel.SubscriptionsFragmentViewModel viewModel = mViewModel;

        androidx.lifecycle.LiveData<java.util.List<com.lormefen.agiletv.domain.model.SubscriptionStatusBO>> viewModelSubscriptions = null;
        // A null model leaves the LiveData null, which drops the slot-0 registration and gives the
        // list null.
        if (viewModel != null) {
            // read viewModel.subscriptions
            viewModelSubscriptions = viewModel.getSubscriptions();
        }
        updateLiveDataRegistration(0, viewModelSubscriptions);
        // 0x7 covers all three bits, so every pass with pending work refreshes the list. For
        // example, a list change alone gives 0x1 & 0x7 = 0x1.
        if ((dirtyFlags & 0x7L) != 0) {
            com.lormefen.agiletv.presentation.common.BindingAdapter.setRecyclerViewDataSet(this.subcriptionsList, viewModelSubscriptions != null ? (java.util.List) viewModelSubscriptions.getValue() : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModelSubscriptions
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
