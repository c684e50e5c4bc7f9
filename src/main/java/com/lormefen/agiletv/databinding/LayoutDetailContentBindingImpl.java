/*
 * Shows the description from the view model's miniInfo LiveData and hides the text view when the
 * description is empty. setViewModel stores the model and sets bit 0x2; executeBindings then
 * re-registers the LiveData as local field 0, so later value changes come back through
 * onFieldChange as bit 0x1 and queue another pass. Only the description view is driven by data
 * here; the pager, tabs and action list are just handed to the base class for other code to use.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

public class LayoutDetailContentBindingImpl extends LayoutDetailContentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have no binding expressions, so they are found by id into slots 2 to 4; slot
        // 0 is the root and slot 1 the description.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rvDetailContentActions, 2);
        sViewsWithIds.put(R.id.detail_content_tab_layout, 3);
        sViewsWithIds.put(R.id.detail_content_pager, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public LayoutDetailContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutDetailContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the miniInfo LiveData, watched under id 0.
        super(bindingComponent, root, 1
            , (com.lormefen.agiletv.presentation.components.ExpandableTextView) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.contentDetailDescriptionText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-pass bit, covered by the 0x7 mask in executeBindings.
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
            setViewModel((com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass reread miniInfo from the new model and move the LiveData
            // registration to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0, the miniInfo LiveData, is registered; other ids report no
                // change.
                return onChangeViewModelMiniInfo((androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMiniInfo(androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo> object, int fieldId) {
        // A value change of the LiveData arrives as fieldId 0 and sets 0x1, so the next pass
        // rereads the description.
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
        com.lormefen.agiletv.presentation.ui.detail.BaseDetailViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo> viewModelMiniInfo = null;
        boolean descriptionIsEmpty = false;
        com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo viewModelMiniInfoGetValue = null;
        boolean showDescription = false;
        java.lang.String contentRowDescriptionText = null;

        // 0x7 covers a miniInfo value change, a new view model and a full pass.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.getMiniInfo()
                viewModelMiniInfo = viewModel.getMiniInfo();
            }
            // Runs even when the LiveData is null: the registration for slot 0 is updated to the
            // current LiveData, so a replaced model's old LiveData no longer causes rebinds.
            updateLiveDataRegistration(0, viewModelMiniInfo);


            if (viewModelMiniInfo != null) {
                // read viewModel.miniInfo.getValue()
                viewModelMiniInfoGetValue = viewModelMiniInfo.getValue();
            }


            // A null anywhere in the chain leaves the text null and descriptionIsEmpty false.
            if (viewModelMiniInfoGetValue != null) {
                // read viewModel.miniInfo.getValue().descriptionText
                contentRowDescriptionText = viewModelMiniInfoGetValue.getDescription();
            }


            // Example: description "" gives isEmpty true and showDescription false; "Plot" gives
            // true; null also gives true, with null text.
            if (contentRowDescriptionText != null) {
                // read viewModel.miniInfo.getValue().descriptionText.isEmpty()
                descriptionIsEmpty = contentRowDescriptionText.isEmpty();
            }


                // read !viewModel.miniInfo.getValue().descriptionText.isEmpty()
                showDescription = !descriptionIsEmpty;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Text and visibility are set together, from the same pass, whenever any of the three
            // bits is set.
            this.contentDetailDescriptionText.setText(contentRowDescriptionText);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.contentDetailDescriptionText, showDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.miniInfo
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
