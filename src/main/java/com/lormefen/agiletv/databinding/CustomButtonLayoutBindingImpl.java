/*
 * Completes the button binding for a layout that has no bound variables or expressions. The
 * constructor collects the layout's views into a five-slot array, passes them to the parent,
 * clears their tags and marks the binding dirty. executeBindings then has nothing to evaluate and
 * only clears that flag.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

public class CustomButtonLayoutBindingImpl extends CustomButtonLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so the binding counts as pending before its first pass;
     * invalidateAll in the constructor then narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.icon_drawable_view, 3);
        sViewsWithIds.put(R.id.icon_view, 4);
    }

    public CustomButtonLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, View[] views) {
        // Five slots in all: slot 0 is the providers linear layout, slot 1 the icon frame and slot
        // 2 the text view.
        this(bindingComponent, views, ViewDataBinding.mapBindings(bindingComponent, views, 5, sIncludes, sViewsWithIds));
    }

    private CustomButtonLayoutBindingImpl(DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
        super(bindingComponent, views[0], 0,
            (FrameLayout) bindings[1],
            (ImageView) bindings[3],
            (TextView) bindings[4],
            (LinearLayout) bindings[0],
            (TextView) bindings[2]);
        // Clearing the tags removes the markers mapBindings used to locate these views; setRootTag
        // then ties this binding to the root views.
        iconContainer.setTag(null);
        providersView.setTag(null);
        textView.setTag(null);
        setRootTag(views);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and stores nothing, because the class has no variable fields
        // to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
