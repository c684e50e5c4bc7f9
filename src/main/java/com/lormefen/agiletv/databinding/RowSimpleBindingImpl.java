/*
 * Binds a NavigationRow and a show-more listener onto row_simple, which includes a remaining-space
 * widget whose binding is nested in this one. Setters OR bits into mDirtyFlags, and the nested
 * binding's change callback sets bit 0x1. executeBindings applies row values when the row bit or
 * the initial bit is set, attaches the button listener on the initial pass, and then always runs
 * the nested binding's pending work. invalidateAll, hasPendingBindings and setLifecycleOwner each
 * pass through to the nested binding so the two stay in step. Clicks from the title row or the
 * button forward the current row to the listener.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.lormefen.agiletv.R;

public class RowSimpleBindingImpl extends RowSimpleBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table is sized for all six slots. Index 0, the root, declares that the
        // remaining_space_widget include fills slot 5 with the remaining_space_widget layout.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"remaining_space_widget"},
            new int[] {5},
            new int[] { R.layout.remaining_space_widget});
        sViewsWithIds = null;
    }

    public RowSimpleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 the container, 1 the title row, 2 the title, 3 the button, 4 the list, 5
        // the included widget binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private RowSimpleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves local field 0 for the nested binding, which matches
        // case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (com.lormefen.agiletv.presentation.components.CustomFlingRecyclerView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.lormefen.agiletv.databinding.RemainingSpaceWidgetBinding) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            );
        this.itemList.setTag(null);
        this.layoutRowTitle.setTag(null);
        // Registers the nested widget binding as contained in this one, so the two are bound
        // together.
        setContainedBinding(this.recordingsRemainingSpace);
        this.rowContainer.setTag(null);
        this.rowTitle.setTag(null);
        this.rowTitleShowMore.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 2);
        // Source id 1 goes to the title row and 2 to the show-more button, matching the cases in
        // _internalCallbackOnClick.
        mCallback9 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only the initial bit 0x10, which the 0x14 mask still matches: 0x10 & 0x14
                // = 0x10.
                mDirtyFlags = 0x10L;
        }
        // The nested widget is invalidated too, so it also gets a full pass.
        recordingsRemainingSpace.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested widget counts as pending here, because executeBindings is
        // what runs it.
        if (recordingsRemainingSpace.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Property id 86 belongs to safe mode, which has no bit in the flag mapping.
        if (86 == variableId) {
            setSafeMode((java.lang.Boolean) variable);
        }
        else if (84 == variableId) {
            setRow((com.lormefen.agiletv.domain.model.navigation.NavigationRow) variable);
        }
        else if (64 == variableId) {
            setOnRowShowMoreClickListener((com.lormefen.agiletv.presentation.common.OnRowShowMoreClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value. It sets no dirty bit, sends no notification and requests no rebind,
     * and executeBindings never reads mSafeMode.
     */
    public void setSafeMode(@Nullable java.lang.Boolean SafeMode) {
        this.mSafeMode = SafeMode;
    }
    public void setOnRowShowMoreClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowShowMoreClickListener OnRowShowMoreClickListener) {
        this.mOnRowShowMoreClickListener = OnRowShowMoreClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Bit 0x8 matches no mask in executeBindings, because the listener is read only when a
        // click arrives.
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    public void setRow(@Nullable com.lormefen.agiletv.domain.model.navigation.NavigationRow Row) {
        this.mRow = Row;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the nested widget the same lifecycle owner so both bindings follow one lifecycle.
        recordingsRemainingSpace.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the nested widget binding registered through the constructor's field
        // count of 1.
        switch (localFieldId) {
            case 0 :
                return onChangeRecordingsRemainingSpace((com.lormefen.agiletv.databinding.RemainingSpaceWidgetBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRecordingsRemainingSpace(com.lormefen.agiletv.databinding.RemainingSpaceWidgetBinding RecordingsRemainingSpace, int fieldId) {
        // Only fieldId 0 marks bit 0x1 and reports a change. Any other field id is ignored. Bit
        // 0x1 matches no mask here, but it keeps hasPendingBindings true until the next pass.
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
        // Copying and zeroing under one lock means a setter that races with this pass leaves its
        // bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.domain.model.navigation.NavigationRow row = mRow;
        boolean recordingsAreFinished = false;
        java.util.List<com.lormefen.agiletv.domain.model.navigation.NavigationRowItem> rowItems = null;
        boolean showMoreContent = false;
        java.lang.Integer rowCustomViewId = null;
        com.lormefen.agiletv.domain.model.enums.RowSubtype rowRowSubtype = null;
        boolean rowShowTitle = false;
        int rowSpace = 0;
        java.lang.String rowTitle = null;

        // 0x14 combines the row bit 0x4 with the initial bit 0x10.
        if ((dirtyFlags & 0x14L) != 0) {



                // With a null row every value keeps its default: a null list, id, title and
                // subtype, false flags and a space of 0. A null subtype makes
                // recordingsAreFinished false.
                if (row != null) {
                    // read row.customViewId
                    rowCustomViewId = row.getCustomViewId();
                    // read row.title
                    rowTitle = row.getTitle();
                    // read row.showMoreContent
                    showMoreContent = row.isShowMoreContent();
                    // read row.space
                    rowSpace = row.getSpace();
                    // read row.showTitle
                    rowShowTitle = row.getShowTitle();
                    // read row.rowSubtype
                    rowRowSubtype = row.getRowSubtype();
                    // read row.items
                    rowItems = row.getItems();
                }


                // read row.rowSubtype == (com.lormefen.agiletv.domain.model.enums.RowSubtype.RECORDINGS_FINISHED)
                recordingsAreFinished = (rowRowSubtype == (com.lormefen.agiletv.domain.model.enums.RowSubtype.RECORDINGS_FINISHED));
        }
        // Every view that depends on the row is refreshed together from the values just read.
        if ((dirtyFlags & 0x14L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.setRecyclerViewDataSet(this.itemList, rowItems);
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.setCustomViewId(this.itemList, rowCustomViewId);
            this.layoutRowTitle.setFocusable(showMoreContent);
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.ripple(this.layoutRowTitle, showMoreContent);
            ViewBindingAdapter.setOnClick(this.layoutRowTitle, mCallback9, showMoreContent);
            // The widget is visible only when the row's subtype is RECORDINGS_FINISHED. The row's
            // space value is pushed into the nested binding either way.
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.recordingsRemainingSpace.getRoot(), recordingsAreFinished);
            this.recordingsRemainingSpace.setSpace(rowSpace);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowTitle, rowTitle);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.rowTitle, rowShowTitle);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.rowTitleShowMore, showMoreContent);
        }
        // Runs only on the initial pass, because the button's wrapper reads the listener and row
        // at click time.
        if ((dirtyFlags & 0x10L) != 0) {

            this.rowTitleShowMore.setOnClickListener(mCallback10);
        }
        // Runs on every pass, whatever the flags, after setSpace, so a space value set just above
        // is applied in this same pass.
        executeBindingsOn(recordingsRemainingSpace);
    }
    /**
     * Source 1 is the title row and source 2 is the button, and both do the same thing. A null
     * listener makes the click a no-op, and the row is passed even when null.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // row
                com.lormefen.agiletv.domain.model.navigation.NavigationRow row = mRow;
                // onRowShowMoreClickListener
                com.lormefen.agiletv.presentation.common.OnRowShowMoreClickListener onRowShowMoreClickListener = mOnRowShowMoreClickListener;
                // onRowShowMoreClickListener != null
                boolean onRowShowMoreClickListenerJavaLangObjectNull = false;



                onRowShowMoreClickListenerJavaLangObjectNull = (onRowShowMoreClickListener) != (null);
                if (onRowShowMoreClickListenerJavaLangObjectNull) {


                    onRowShowMoreClickListener.onRowShowMoreClick(row);
                }
                break;
            }
            case 2: {
                // row
                com.lormefen.agiletv.domain.model.navigation.NavigationRow row = mRow;
                // onRowShowMoreClickListener
                com.lormefen.agiletv.presentation.common.OnRowShowMoreClickListener onRowShowMoreClickListener = mOnRowShowMoreClickListener;
                // onRowShowMoreClickListener != null
                boolean onRowShowMoreClickListenerJavaLangObjectNull = false;



                onRowShowMoreClickListenerJavaLangObjectNull = (onRowShowMoreClickListener) != (null);
                if (onRowShowMoreClickListenerJavaLangObjectNull) {


                    onRowShowMoreClickListener.onRowShowMoreClick(row);
                }
                break;
            }
        }
    }
    // Listeners
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback9;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recordingsRemainingSpace
        flag 2 (0x4L): row
        flag 3 (0x8L): onRowShowMoreClickListener
        flag 4 (0x10L): initial binding
    flag mapping end*/
}
