/*
 * Binds one scan row item. The root element gets a click listener and key listeners, and the scan
 * image card's height is scaled from a scale factor and the row_item_height dimension. Setters
 * store a value, set a bit in mDirtyFlags and request a rebind; executeBindings copies and clears
 * the bits and applies only the matching updates. Three callback objects, created once in the
 * constructor, route click, key-up and key-left events back here, where the current listeners and
 * ScanBO are read at event time. The scan value is used only on click, and no view text is set
 * from it.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

public class ItemScanBindingImpl extends ItemScanBinding implements com.lormefen.agiletv.generated.callback.OnKeyUpListener.Listener, com.lormefen.agiletv.generated.callback.OnClickListener.Listener, com.lormefen.agiletv.generated.callback.OnKeyLeftListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The title and subtitle are found by their ids and placed at array slots 2 and 3, which
        // the constructor reads for scanTitle and scanSubtitle.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scan_title, 2);
        sViewsWithIds.put(R.id.scan_subtitle, 3);
    }
    
    // listeners
    @androidx.annotation.Nullable
    private final com.lormefen.agiletv.presentation.common.OnKeyUpListener keyUpCallback;
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener clickCallback;
    @androidx.annotation.Nullable
    private final com.lormefen.agiletv.presentation.common.OnKeyLeftListener keyLeftCallback;

    public ItemScanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests four slots: root element, image card and the two text views mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemScanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootElement.setTag(null);
        this.scanImage.setTag(null);
        setRootTag(root);
        // listeners
        keyUpCallback = new com.lormefen.agiletv.generated.callback.OnKeyUpListener(this, 3);
        clickCallback = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        keyLeftCallback = new com.lormefen.agiletv.generated.callback.OnKeyLeftListener(this, 2);
        // Sets the initial flag, so the first pass attaches the listeners and scales the card.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone matches both update masks in executeBindings (0x20 and 0x22), so
                // earlier bits are simply replaced.
                mDirtyFlags = 0x20L;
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
        // Maps five variable ids to typed setters. A wrong value type throws ClassCastException,
        // and an unknown id returns false without changes.
        if (57 == variableId) {
            setOnKeyLeftListener((com.lormefen.agiletv.presentation.common.OnKeyLeftListener) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((java.lang.Float) variable);
        }
        else if (58 == variableId) {
            setOnKeyUpListener((com.lormefen.agiletv.presentation.common.OnKeyUpListener) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else if (88 == variableId) {
            setScan((com.lormefen.agiletv.domain.model.ScanBO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            // The listener bits 0x1, 0x4 and 0x8 and the scan bit 0x10 drive no update in
            // executeBindings, because the callbacks read these fields when an event arrives.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    public void setOnKeyLeftListener(@Nullable com.lormefen.agiletv.presentation.common.OnKeyLeftListener OnKeyLeftListener) {
        this.mOnKeyLeftListener = OnKeyLeftListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    public void setScaleFactor(@Nullable java.lang.Float ScaleFactor) {
        this.mScaleFactor = ScaleFactor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    public void setOnKeyUpListener(@Nullable com.lormefen.agiletv.presentation.common.OnKeyUpListener OnKeyUpListener) {
        this.mOnKeyUpListener = OnKeyUpListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    public void setScan(@Nullable com.lormefen.agiletv.domain.model.ScanBO Scan) {
        this.mScan = Scan;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps bits set by a concurrent setter for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Float scaleFactor = mScaleFactor;
        float scaleFactorValue = 0.0f;

        // 0x22 covers scale factor (0x2) or the initial flag (0x20). For example,
        // setScaleFactor(1.5f) leaves 0x2: 0x2 & 0x22 unboxes 1.5 and rescales, while 0x2 & 0x20 =
        // 0 skips reattaching listeners.
        if ((dirtyFlags & 0x22L) != 0) {
            // a null scale factor becomes 0
            scaleFactorValue = androidx.databinding.ViewDataBinding.safeUnbox(scaleFactor);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            this.rootElement.setOnClickListener(clickCallback);
            // Passes the key-up and key-left callbacks and null for the two remaining parameters.
            // This runs only on passes that carry the initial flag.
            com.lormefen.agiletv.presentation.common.BindingAdapter.setKeyPressListener(this.rootElement, keyUpCallback, keyLeftCallback, null, null);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // The base height comes from the row_item_height dimension resource in pixels, read
            // from the card's own resources on each scaling pass.
            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.scaleRowItemViewHeight(this.scanImage, scaleFactorValue, this.scanImage.getResources().getDimension(R.dimen.row_item_height));
        }
    }
    // callback impls
    @Override
    public final boolean _internalCallbackOnKeyLeft(int sourceId , android.view.KeyEvent callbackArg_0) {
        // localize variables for thread safety
        // onKeyLeftListener != null
        boolean onKeyLeftListenerJavaLangObjectNull = false;
        // onKeyLeftListener
        com.lormefen.agiletv.presentation.common.OnKeyLeftListener onKeyLeftListener = mOnKeyLeftListener;

        // Reads the listener at event time and returns its result. With no listener set it returns
        // false.
        onKeyLeftListenerJavaLangObjectNull = (onKeyLeftListener) != (null);
        if (onKeyLeftListenerJavaLangObjectNull) {
            return onKeyLeftListener.onKeyLeft(callbackArg_0);
        }
        return false;
    }
    @Override
    public final boolean _internalCallbackOnKeyUp(int sourceId , android.view.KeyEvent callbackArg_0) {
        // localize variables for thread safety
        // onKeyUpListener != null
        boolean onKeyUpListenerJavaLangObjectNull = false;
        // onKeyUpListener
        com.lormefen.agiletv.presentation.common.OnKeyUpListener onKeyUpListener = mOnKeyUpListener;

        // Same pattern as key-left: returns the current key-up listener's answer, or false when
        // none is set.
        onKeyUpListenerJavaLangObjectNull = (onKeyUpListener) != (null);
        if (onKeyUpListenerJavaLangObjectNull) {
            return onKeyUpListener.onKeyUp(callbackArg_0);
        }
        return false;
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;
        // onItemClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        // scan
        com.lormefen.agiletv.domain.model.ScanBO scan = mScan;

        // The listener gets the scan as it stands at click time, which may be null. With no
        // listener the click does nothing.
        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {
            onItemClickListener.onItemClicked(scan);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onKeyLeftListener
        flag 1 (0x2L): scaleFactor
        flag 2 (0x4L): onKeyUpListener
        flag 3 (0x8L): onItemClickListener
        flag 4 (0x10L): scan
        flag 5 (0x20L): null
    flag mapping end*/
}
