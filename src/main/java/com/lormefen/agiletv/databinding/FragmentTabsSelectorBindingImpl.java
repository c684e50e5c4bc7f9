/*
 * Binds a tabs-selector screen's views to a TabsSelectorViewModel. Setting the view model, or a
 * change in its viewState LiveData, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings then reads the current TabSelectorViewState once and pushes the toolbar title,
 * subcategory chips, visibilities and safe-mode styling into the views. Bit 0x1 means the LiveData
 * reported a change, 0x2 means a new view model was set, and 0x4 means a full invalidation, which
 * construction starts with. Clicks on the two buttons return through _internalCallbackOnClick, and
 * chip selections reach the view model through a reusable
 * HorizontalCategoriesSelectorListenerImpl.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

public class FragmentTabsSelectorBindingImpl extends FragmentTabsSelectorBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the guideline and the fragment container are located by id; their indices 8 and 9
        // match the bindings[8] and bindings[9] casts in the private constructor, and the other
        // views are found through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vertical_guideline, 8);
        sViewsWithIds.put(R.id.contentView, 9);
    }
    @NonNull
    private final android.widget.ImageView safeModeImage;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private FragmentTabsSelectorBindingImpl.HorizontalCategoriesSelectorListenerImpl horizontalCategoriesSelectorListener;

    /**
     * Starts as all bits set, but the constructor's invalidateAll overwrites it with 4 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentTabsSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, so indices 0 to 9 are valid in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentTabsSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot; slot 0 is the viewState LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.fragment.app.FragmentContainerView) bindings[9]
            , (com.google.android.material.chip.ChipGroup) bindings[6]
            , (android.widget.HorizontalScrollView) bindings[5]
            , (android.widget.ImageButton) bindings[7]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            );
        // Clearing the tags that mapBindings used to locate each view leaves those views with no
        // binding tag.
        this.btnToolbarKidsSafeMode.setTag(null);
        this.container.setTag(null);
        this.safeModeImage = (android.widget.ImageView) bindings[3];
        this.safeModeImage.setTag(null);
        this.subCategoriesGroup.setTag(null);
        this.subCategoriesMenuContainer.setTag(null);
        this.subCategoriesSortButton.setTag(null);
        this.toolbar.setTag(null);
        this.toolbarTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 2);
        // Guarantees that the first executeBindings runs every block, including the one that
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed: 0x4 intersects every mask executeBindings tests (0x7,
                // 0x6 and 0x4), so one bit forces a full pass.
                mDirtyFlags = 4L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 102: tabsSelectorViewModel
        if (102 == variableId) {
            setTabsSelectorViewModel((com.lormefen.agiletv.presentation.ui.categories.viewmodel.TabsSelectorViewModel) variable);
        }
        else {
            // Any id other than 102 is left untouched and reported back as not handled.
            variableSet = false;
        }
            return variableSet;
    }

    public void setTabsSelectorViewModel(@Nullable com.lormefen.agiletv.presentation.ui.categories.viewmodel.TabsSelectorViewModel TabsSelectorViewModel) {
        this.mTabsSelectorViewModel = TabsSelectorViewModel;
        synchronized(this) {
            // 0x2 selects the 0x7 and 0x6 blocks but not the 0x4 block, so swapping view models
            // rereads state and rebuilds the chip listener without reattaching the click
            // listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(102);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the slot filled by updateLiveDataRegistration(0, ...) in
                // executeBindings; no other slot exists.
                return onChangeTabsSelectorViewModelViewState((androidx.lifecycle.LiveData<com.lormefen.agiletv.presentation.ui.categories.model.TabSelectorViewState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTabsSelectorViewModelViewState(androidx.lifecycle.LiveData<com.lormefen.agiletv.presentation.ui.categories.model.TabSelectorViewState> TabsSelectorViewModelViewState, int fieldId) {
        // 0: any property
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 reaches only the 0x7 block, so a new view state refreshes the views but
                    // does not rebuild the chip listener, which depends only on the view model.
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class that this change needs a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewStateToolbarTitle = null;
        androidx.lifecycle.LiveData<com.lormefen.agiletv.presentation.ui.categories.model.TabSelectorViewState> tabsSelectorViewModelViewState = null;
        boolean valContentsafeModeEnabled = false;
        boolean notSafeModeEnabled = false;
        com.lormefen.agiletv.presentation.ui.categories.model.TabSelectorViewState tabsSelectorViewModelViewStateValue = null;
        boolean viewStateIsSubCategoriesBarVisible = false;
        android.graphics.drawable.Drawable safeModeBtnDrawable = null;
        boolean viewStateIsSafeModeBtnVisible = false;
        int safeModeBtnTint = 0;
        java.util.List<com.lormefen.agiletv.presentation.ui.categories.model.CategoryItem> viewStateSubcategoryItems = null;
        java.lang.String valContentsafeModeBtnLabel = null;
        FragmentTabsSelectorBindingImpl.HorizontalCategoriesSelectorListenerImpl tabsSelectorViewModelViewStateValueSubCategoryClick = null;
        // The field is read once, so the whole pass uses one view model even if a setter runs
        // meanwhile.
        com.lormefen.agiletv.presentation.ui.categories.viewmodel.TabsSelectorViewModel tabsSelectorViewModel = mTabsSelectorViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (tabsSelectorViewModel != null) {
                    // read tabsSelectorViewModel.getViewState()
                    tabsSelectorViewModelViewState = tabsSelectorViewModel.getViewState();
                }
                // Runs even when the LiveData is null, so slot 0 always reflects the current view
                // model rather than an earlier one.
                updateLiveDataRegistration(0, tabsSelectorViewModelViewState);


                if (tabsSelectorViewModelViewState != null) {
                    // read tabsSelectorViewModel.viewState.value
                    tabsSelectorViewModelViewStateValue = tabsSelectorViewModelViewState.getValue();
                }


                // With no view model or no state value, every derived value keeps its default.
                // Safe mode then counts as off: the label is safe_mode_reminder_title, the tint is
                // kids_safe_mode_background and the kids icon is set. changeVisibility receives
                // true for the safe-mode image and the sort button, and false for the safe-mode
                // button and the subcategory bar.
                if (tabsSelectorViewModelViewStateValue != null) {
                    // read tabsSelectorViewModel.viewState.value.isSafeModeBtnVisible
                    viewStateIsSafeModeBtnVisible = tabsSelectorViewModelViewStateValue.isSafeModeBtnVisible();
                    // read tabsSelectorViewModel.viewState.value.toolbarTitle
                    viewStateToolbarTitle = tabsSelectorViewModelViewStateValue.getToolbarTitle();
                    // read tabsSelectorViewModel.viewState.value.subcategoryItems
                    viewStateSubcategoryItems = tabsSelectorViewModelViewStateValue.getSubcategoryItems();
                    // read tabsSelectorViewModel.viewState.value.isSubCategoriesBarVisible
                    viewStateIsSubCategoriesBarVisible = tabsSelectorViewModelViewStateValue.isSubCategoriesBarVisible();
                    // read tabsSelectorViewModel.viewState.value.isSafeModeEnabled
                    valContentsafeModeEnabled = tabsSelectorViewModelViewStateValue.isSafeModeEnabled();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(valContentsafeModeEnabled) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }


                // read !tabsSelectorViewModel.viewState.value.isSafeModeEnabled
                notSafeModeEnabled = !valContentsafeModeEnabled;


            // read tabsSelectorViewModel.viewState.value.isSafeModeEnabled ? @color/exit_btn_safe_mode_color : @color/kids_safe_mode_background
            safeModeBtnTint = valContentsafeModeEnabled?ViewDataBinding.getColorFromResource(btnToolbarKidsSafeMode, R.color.exit_btn_safe_mode_color):ViewDataBinding.getColorFromResource(btnToolbarKidsSafeMode, R.color.kids_safe_mode_background);

            // read tabsSelectorViewModel.viewState.value.isSafeModeEnabled ? @string/exit_safe_mode_btn : @string/safe_mode_reminder_title
            valContentsafeModeBtnLabel = valContentsafeModeEnabled ? btnToolbarKidsSafeMode.getResources().getString(R.string.exit_safe_mode_btn) : btnToolbarKidsSafeMode.getResources().getString(R.string.safe_mode_reminder_title);
            // read tabsSelectorViewModel.viewState.value.isSafeModeEnabled ? null : @drawable/ic_icon_menu_kids_normal
            safeModeBtnDrawable = valContentsafeModeEnabled ? null : AppCompatResources.getDrawable(btnToolbarKidsSafeMode.getContext(), R.drawable.ic_icon_menu_kids_normal);
        }

        // Only a new view model or a full invalidation reaches here; a viewState change alone
        // (0x1) keeps the existing chip listener.
        if ((dirtyFlags & 0x6L) != 0) {

                if (tabsSelectorViewModel != null) {
                    // read (tabsSelectorViewModel::onNewSubcategorySelected)
                    if (horizontalCategoriesSelectorListener == null) {
                        horizontalCategoriesSelectorListener = new FragmentTabsSelectorBindingImpl.HorizontalCategoriesSelectorListenerImpl();
                    }
                    // The view model is non-null here, so setValue returns the listener itself.
                    // With no view model, the local stays null and the chip group receives a null
                    // listener.
                    tabsSelectorViewModelViewStateValueSubCategoryClick = (horizontalCategoriesSelectorListener).setValue(tabsSelectorViewModel);
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // View.setBackgroundTintList exists only from API 21, so on older platforms the tint
            // step is skipped and the other updates still run.
            if (getBuildSdkInt() >= 21) {
                btnToolbarKidsSafeMode.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(safeModeBtnTint));
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnToolbarKidsSafeMode, valContentsafeModeBtnLabel);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.btnToolbarKidsSafeMode, viewStateIsSafeModeBtnVisible);
            this.btnToolbarKidsSafeMode.setIcon(safeModeBtnDrawable);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.safeModeImage, notSafeModeEnabled);
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.categoryItems(this.subCategoriesGroup, viewStateSubcategoryItems);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.subCategoriesMenuContainer, viewStateIsSubCategoriesBarVisible);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.subCategoriesSortButton, notSafeModeEnabled);
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.tabsSelectorToolbar(this.toolbar, valContentsafeModeEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, viewStateToolbarTitle);
        }
        // The two click listeners are final and never change, so they are attached only on a full
        // invalidation, which is normally the one at construction.
        if ((dirtyFlags & 0x4L) != 0) {

            this.btnToolbarKidsSafeMode.setOnClickListener(mCallback1);
            this.subCategoriesSortButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.onCategoryItemSelected(this.subCategoriesGroup, tabsSelectorViewModelViewStateValueSubCategoryClick);
        }
    }
    /**
     * Called by both click wrappers with the source id they were built with: 1 for the safe-mode
     * button, 2 for the sort button.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // tabsSelectorViewModel != null
        boolean tabsSelectorViewModelJavaLangObjectNull = false;
        // tabsSelectorViewModel
        com.lormefen.agiletv.presentation.ui.categories.viewmodel.TabsSelectorViewModel tabsSelectorViewModel = mTabsSelectorViewModel;



        switch(sourceId) {
            case 1: {
                // tabsSelectorViewModel != null
                tabsSelectorViewModelJavaLangObjectNull = (tabsSelectorViewModel) != (null);
                // A tap before any view model is set does nothing instead of throwing.
                if (tabsSelectorViewModelJavaLangObjectNull) {




                    tabsSelectorViewModel.openKidsPinDialog();
                }
                break;
            }
            case 2: {
                // tabsSelectorViewModel != null
                tabsSelectorViewModelJavaLangObjectNull = (tabsSelectorViewModel) != (null);
                if (tabsSelectorViewModelJavaLangObjectNull) {




                    tabsSelectorViewModel.openSortDialog();
                }
                break;
            }
        }
    }
    /**
     * Adapts the chip group's selection callback to the view model; value is the view model that
     * chip selections are forwarded to.
     */
    public static class HorizontalCategoriesSelectorListenerImpl implements com.lormefen.agiletv.presentation.common.HorizontalCategoriesSelectorListener{
        private com.lormefen.agiletv.presentation.ui.categories.viewmodel.TabsSelectorViewModel value;
        public HorizontalCategoriesSelectorListenerImpl setValue(com.lormefen.agiletv.presentation.ui.categories.viewmodel.TabsSelectorViewModel value) {
            this.value = value;
            // Returning null for a null view model lets callers hand the chip group no listener at
            // all, rather than one without a target.
            return value == null ? null : this;
        }
        @Override
        public void onNewCategorySelected(java.lang.String p0) {
            // Forwards the selected chip's string unchanged to onNewSubcategorySelected on the
            // stored view model.
            this.value.onNewSubcategorySelected(p0);
        }
    }
}
