/*
 * Binds a NavigationRow, a channel logo URL and a show-more click listener onto a row layout with
 * a logo image, a title, a show-more button and an item list. Each setter stores its value, ORs
 * one bit into mDirtyFlags and requests a rebind. executeBindings then takes and clears the flags
 * under the lock, and it updates only the view groups whose bits are set. Row bits drive the list,
 * title and show-more views, and logo bits drive the logo's visibility and image. The
 * initial-binding bit attaches the show-more button's listener once. Both click wrappers call back
 * into _internalCallbackOnClick, which passes the current row to the listener if one is set.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lormefen.agiletv.R;

/**
 * Implementing the callback Listener lets the two click wrappers built in the constructor route
 * every click back to _internalCallbackOnClick, tagged with their source id.
 */
public class RowProvidersBindingImpl extends RowProvidersBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Puts the guideline and the two barriers into slots 6, 7 and 8 of the bindings array, so that
     * mapBindings places them by view id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.row_title_left_guideline, 6);
        sViewsWithIds.put(R.id.row_logo_image_barrier, 7);
        sViewsWithIds.put(R.id.layout_row_barrier, 8);
    }

    public RowProvidersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots hold indices 0 to 8, which covers every view the private constructor casts
        // out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RowProvidersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are registered, so onFieldChange has
        // nothing to react to. The slots are: 0 the container, 1 the logo, 2 the title, 3 the
        // show-more button, 4 the layer, 5 the list, and 6 to 8 the helpers.
        super(bindingComponent, root, 0
            , (com.lormefen.agiletv.presentation.components.CustomFlingRecyclerView) bindings[5]
            , (androidx.constraintlayout.widget.Barrier) bindings[8]
            , (androidx.constraintlayout.helper.widget.Layer) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.Barrier) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.ImageButton) bindings[3]
            );
        // Sets each bound view's tag back to null once mapBindings has located it.
        this.itemList.setTag(null);
        this.layoutRowTitle.setTag(null);
        this.rowContainer.setTag(null);
        this.rowLogoImage.setTag(null);
        this.rowTitle.setTag(null);
        this.rowTitleShowMore.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 2);
        mCallback8 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // Ends construction with the first full pass scheduled, so the views show the null
        // defaults until variables are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, leaving only the initial-binding bit. That bit is
                // enough to run every block in executeBindings, because it is part of each mask:
                // 0x8 & 0x9 = 0x8 and 0x8 & 0xa = 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones, so this reports pending work until the first
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an id that matches none of the three variables, which tells the caller the
     * variable does not belong to this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (84 == variableId) {
            setRow((com.lormefen.agiletv.domain.model.navigation.NavigationRow) variable);
        }
        else if (12 == variableId) {
            setChannelLogoUrl((java.lang.String) variable);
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
     * Sets bit 0x1, which the 0x9 mask in executeBindings picks up. Property id 84 is the same id
     * setVariable maps to setRow.
     */
    public void setRow(@Nullable com.lormefen.agiletv.domain.model.navigation.NavigationRow Row) {
        this.mRow = Row;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, which the 0xa mask picks up, so the logo is updated on the next pass.
     */
    public void setChannelLogoUrl(@Nullable java.lang.String ChannelLogoUrl) {
        this.mChannelLogoUrl = ChannelLogoUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * The listener is read only at click time. Bit 0x4 matches none of the masks in
     * executeBindings, so changing the listener updates no view.
     */
    public void setOnRowShowMoreClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowShowMoreClickListener OnRowShowMoreClickListener) {
        this.mOnRowShowMoreClickListener = OnRowShowMoreClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    /**
     * No observable fields were registered (count 0), so no field change can mark anything dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside one synchronized block. A setter that runs during
        // the pass therefore sets a fresh bit for the next pass instead of having it wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the row is null: a null item list and
        // title, and false for the title and show-more flags.
        java.util.List<com.lormefen.agiletv.domain.model.navigation.NavigationRowItem> rowItems = null;
        boolean showMoreContent = false;
        com.lormefen.agiletv.domain.model.navigation.NavigationRow row = mRow;
        boolean channelLogoString = false;
        java.lang.String channelLogoUrl = mChannelLogoUrl;
        boolean rowShowTitle = false;
        java.lang.String rowTitle = null;
        boolean channelLogoUrldataNotEmpty = false;

        // 0x9 combines the row bit with the initial-binding bit.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null row nothing is read, and the defaults above flow into the views.
                if (row != null) {
                    // read row.showMoreContent
                    showMoreContent = row.isShowMoreContent();
                    // read row.items
                    rowItems = row.getItems();
                    // read row.title
                    rowTitle = row.getTitle();
                    // read row.showTitle
                    rowShowTitle = row.getShowTitle();
                }
        }
        // 0xa combines the logo bit with the initial-binding bit.
        if ((dirtyFlags & 0xaL) != 0) {



                // read (channelLogoUrl) != null
                channelLogoString = (channelLogoUrl) != null;
            // Adds the derived bit 0x20 for a non-null URL or 0x10 for a null one, so the isEmpty
            // check below runs only when the URL exists.
            if((dirtyFlags & 0xaL) != 0) {
                if(channelLogoString) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
            // read !channelLogoUrl.isEmpty()
            if ((dirtyFlags & 0x20L) != 0) {
                // For a non-empty URL such as "a.png", isEmpty is false and the negation gives
                // true. For "", the result is false.
                if (channelLogoUrl != null) {
                    // read channelLogoUrl.isEmpty()
                    channelLogoUrldataNotEmpty = channelLogoUrl.isEmpty();
                }


                // read !channelLogoUrl.isEmpty()
                channelLogoUrldataNotEmpty = !channelLogoUrldataNotEmpty;
            }
        // Each view that depends on the row receives the values read above in the same pass.
        if ((dirtyFlags & 0x9L) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.setRecyclerViewDataSet(this.itemList, rowItems);
            this.layoutRowTitle.setFocusable(showMoreContent);
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.ripple(this.layoutRowTitle, showMoreContent);
            // Attaches mCallback9 to the title row and sets its clickable state to
            // showMoreContent, so the row responds to clicks only when the row allows more
            // content.
            ViewBindingAdapter.setOnClick(this.layoutRowTitle, mCallback9, showMoreContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowTitle, rowTitle);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.rowTitle, rowShowTitle);
            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.rowTitleShowMore, showMoreContent);
        }
        // The logo is visible only for a non-null, non-empty URL: null gives false and "" gives
        // false. loadImage is still called with whatever URL is set, including null.
        if ((dirtyFlags & 0xaL) != 0) {

            com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.rowLogoImage, channelLogoString? channelLogoUrldataNotEmpty:false);
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.rowLogoImage, channelLogoUrl, com.lormefen.agiletv.commons.model.PlaceHolderSize.SMALL, com.lormefen.agiletv.commons.model.ImageResizeStrategyType.ONLY_HEIGHT);
        }
        // Runs only on the initial pass. The button listener never needs re-attaching, because it
        // reads the current listener and row at click time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.rowTitleShowMore.setOnClickListener(mCallback8);
        }
    }
    /**
     * Source 1 comes from the show-more button and source 2 from the title row, and both do the
     * same thing. mRow and the listener are read at click time, so later setter calls take effect
     * without a rebind. A null listener makes the click a no-op, and a null row is passed on as
     * is.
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
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback8;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): row
        flag 1 (0x2L): channelLogoUrl
        flag 2 (0x4L): onRowShowMoreClickListener
        flag 3 (0x8L): initial binding
        flag 4 (0x10L): channelLogoUrl == null
        flag 5 (0x20L): channelLogoUrl != null
    flag mapping end*/
}
