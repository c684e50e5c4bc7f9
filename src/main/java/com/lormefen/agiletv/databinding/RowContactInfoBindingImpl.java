/*
 * Fills RowContactInfoBinding from an inflated contact info row. mapBindings locates eleven views,
 * ten by id and the root container at slot 0, and the constructor hands them to the base class.
 * The layout binds no variables, so the dirty-flag cycle still runs but executeBindings only
 * clears the pending bit.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

@SuppressWarnings("unchecked")
public class RowContactInfoBindingImpl extends RowContactInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 10 come from this id table; slot 0 is the root, which becomes rowContainer.
        sViewsWithIds.put(R.id.contact_qr, 1);
        sViewsWithIds.put(R.id.contact_text_container, 2);
        sViewsWithIds.put(R.id.contact_text_part1, 3);
        sViewsWithIds.put(R.id.contact_text_part2, 4);
        sViewsWithIds.put(R.id.contact_text_part3, 5);
        sViewsWithIds.put(R.id.help_info_buttons, 6);
        sViewsWithIds.put(R.id.contact_mail, 7);
        sViewsWithIds.put(R.id.contact_instagram, 8);
        sViewsWithIds.put(R.id.contact_twitter, 9);
        sViewsWithIds.put(R.id.contact_youtube, 10);
    }

    public RowContactInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The root is a single view here, and 11 covers slots 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RowContactInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow the id table, not the parameter order, so a new view needs both an
        // id entry and a matching position in this call.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Only the root's tag is cleared, since it was found by tag while the others were found by
        // id.
        this.rowContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit 0x1 marks a pending bind; hasPendingBindings stays true until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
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
        // Stores nothing and reports true for every id, because this binding keeps no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, and it is what turns hasPendingBindings back
            // to false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
