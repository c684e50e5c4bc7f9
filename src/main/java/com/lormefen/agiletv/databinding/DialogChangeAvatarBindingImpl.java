/*
 * Wires an avatar picker dialog to a ProfileListener. Five image buttons each report one
 * ProfileIcon, and a cancel button reports cancellation. The constructor locates the views,
 * creates one click callback per button with source ids 1 to 6, and marks everything dirty so the
 * first executeBindings pass attaches those callbacks. The listener is stored by
 * setOnSelectAvatarListener and read only at click time inside _internalCallbackOnClick, so
 * replacing it never requires reattaching click listeners. mDirtyFlags is the shared state,
 * guarded by synchronizing on this.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import com.lormefen.agiletv.R;

public class DialogChangeAvatarBindingImpl extends DialogChangeAvatarBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The title has no binding expression, so it is found by its id and placed in slot 7, the
        // last of the eight slots mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txt_dialog_title, 7);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback89;
    /**
     * Each callback pairs this binding with the source id that _internalCallbackOnClick switches
     * on; the number in a field name differs from that id, e.g. mCallback84 carries id 1.
     */
    private final View.OnClickListener mCallback87;
    private final View.OnClickListener mCallback88;
    private final View.OnClickListener mCallback85;
    private final View.OnClickListener mCallback86;
    private final View.OnClickListener mCallback84;

    public DialogChangeAvatarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and returns 8 slots: 0 is the root LinearLayout, 1
        // to 6 are the buttons, 7 is the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogChangeAvatarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields; this layout watches none, which is why
        // onFieldChange always returns false. Slots must match the superclass parameter order:
        // cancel is slot 6, bird 4, cat 2, dog 1, fish 3, rabbit 5.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        this.btnCancel.setTag(null);
        this.imageBirdConfig.setTag(null);
        this.imageCatConfig.setTag(null);
        this.imageDogConfig.setTag(null);
        this.imageFishConfig.setTag(null);
        this.imageRabbitConfig.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback89 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 6);
        mCallback87 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 4);
        mCallback88 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 5);
        mCallback85 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 2);
        mCallback86 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 3);
        mCallback84 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // Must run after the callbacks exist, since the rebind it schedules is what attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones start value with only the 0x2
                // full-rebind bit that executeBindings tests.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 65, the same id passed to notifyPropertyChanged, is accepted; any other id
        // returns false. A value of the wrong type for id 65 fails at the cast with
        // ClassCastException.
        if (65 == variableId) {
            setOnSelectAvatarListener((com.lormefen.agiletv.presentation.common.ProfileListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnSelectAvatarListener(com.lormefen.agiletv.presentation.common.ProfileListener OnSelectAvatarListener) {
        this.mOnSelectAvatarListener = OnSelectAvatarListener;
        synchronized(this) {
            // Sets only the 0x1 bit, which executeBindings never tests; the new listener still
            // takes effect because each click reads the field afresh.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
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
            // Snapshot and reset under the lock, so a change arriving during binding sets its bit
            // again and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation attaches the callbacks; after the constructor's invalidateAll,
        // the first pass sets all six, and later listener changes skip this block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnCancel.setOnClickListener(mCallback89);
            this.imageBirdConfig.setOnClickListener(mCallback87);
            this.imageCatConfig.setOnClickListener(mCallback85);
            // Example: a click on imageDogConfig runs mCallback84, whose source id 1 selects case
            // 1 and reports ProfileIcon.DOG.
            this.imageDogConfig.setOnClickListener(mCallback84);
            this.imageFishConfig.setOnClickListener(mCallback86);
            this.imageRabbitConfig.setOnClickListener(mCallback88);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // An id outside 1 to 6 matches no case, and the click is dropped.
        switch(sourceId) {
            // The listener is read once into a local, so a concurrent setter cannot null it
            // between the check and the call; with no listener set, the click does nothing.
            case 1: {
                // localize variables for thread safety
                com.lormefen.agiletv.presentation.common.ProfileListener onSelectAvatarListener = mOnSelectAvatarListener;
                // onSelectAvatarListener != null
                boolean onSelectAvatarListenerJavaLangObjectNull = false;



                onSelectAvatarListenerJavaLangObjectNull = (onSelectAvatarListener) != (null);
                if (onSelectAvatarListenerJavaLangObjectNull) {




                    onSelectAvatarListener.onAvatarSelectedPressed(com.lormefen.agiletv.domain.model.enums.ProfileIcon.DOG);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.lormefen.agiletv.presentation.common.ProfileListener onSelectAvatarListener = mOnSelectAvatarListener;
                // onSelectAvatarListener != null
                boolean onSelectAvatarListenerJavaLangObjectNull = false;



                onSelectAvatarListenerJavaLangObjectNull = (onSelectAvatarListener) != (null);
                if (onSelectAvatarListenerJavaLangObjectNull) {




                    onSelectAvatarListener.onAvatarSelectedPressed(com.lormefen.agiletv.domain.model.enums.ProfileIcon.CAT);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.lormefen.agiletv.presentation.common.ProfileListener onSelectAvatarListener = mOnSelectAvatarListener;
                // onSelectAvatarListener != null
                boolean onSelectAvatarListenerJavaLangObjectNull = false;



                onSelectAvatarListenerJavaLangObjectNull = (onSelectAvatarListener) != (null);
                if (onSelectAvatarListenerJavaLangObjectNull) {




                    onSelectAvatarListener.onAvatarSelectedPressed(com.lormefen.agiletv.domain.model.enums.ProfileIcon.FISH);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.lormefen.agiletv.presentation.common.ProfileListener onSelectAvatarListener = mOnSelectAvatarListener;
                // onSelectAvatarListener != null
                boolean onSelectAvatarListenerJavaLangObjectNull = false;



                onSelectAvatarListenerJavaLangObjectNull = (onSelectAvatarListener) != (null);
                if (onSelectAvatarListenerJavaLangObjectNull) {




                    onSelectAvatarListener.onAvatarSelectedPressed(com.lormefen.agiletv.domain.model.enums.ProfileIcon.BIRD);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.lormefen.agiletv.presentation.common.ProfileListener onSelectAvatarListener = mOnSelectAvatarListener;
                // onSelectAvatarListener != null
                boolean onSelectAvatarListenerJavaLangObjectNull = false;



                onSelectAvatarListenerJavaLangObjectNull = (onSelectAvatarListener) != (null);
                if (onSelectAvatarListenerJavaLangObjectNull) {




                    onSelectAvatarListener.onAvatarSelectedPressed(com.lormefen.agiletv.domain.model.enums.ProfileIcon.RABBIT);
                }
                break;
            }
            // Case 6 is the cancel button, which calls onCancelPressed instead of reporting an
            // icon.
            case 6: {
                // localize variables for thread safety
                com.lormefen.agiletv.presentation.common.ProfileListener onSelectAvatarListener = mOnSelectAvatarListener;
                // onSelectAvatarListener != null
                boolean onSelectAvatarListenerJavaLangObjectNull = false;



                onSelectAvatarListenerJavaLangObjectNull = (onSelectAvatarListener) != (null);
                if (onSelectAvatarListenerJavaLangObjectNull) {




                    onSelectAvatarListener.onCancelPressed();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onSelectAvatarListener
        flag 1 (0x2L): null
    flag mapping end*/
}
