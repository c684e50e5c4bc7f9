/*
 * Binds a menu-section card. A MenuSectionBO supplies the title text, scaleFactor sets the card
 * width, and a click on the root layout hands the current menu to an OnRowItemClickListener. Each
 * setter sets one bit in mDirtyFlags and requests a rebind. executeBindings takes and clears those
 * bits under the lock and refreshes the views whose mask matches. invalidateAll sets bit 0x8,
 * which every mask contains, so the first pass writes the title and width and attaches the click
 * callback.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemMenuSectionBindingImpl extends ItemMenuSectionBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There are no id-only views, so mapBindings finds all three views through their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback33;

    public ItemMenuSectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are used: 0 is the root layout, 1 the card and 2 the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemMenuSectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The root layout has no public field and is kept here only to receive the click callback.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.menuSectionCard.setTag(null);
        this.menuSectionTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback33 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone triggers all four blocks of executeBindings, since masks 0x9, 0x8
                // and 0xc each include it.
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

    /**
     * Each id matches the one its setter passes to notifyPropertyChanged. Unknown ids return false
     * without side effects, and a wrong value type for a known id fails at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (45 == variableId) {
            setMenu((com.lormefen.agiletv.domain.model.MenuSectionBO) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else if (87 == variableId) {
            setScaleFactor((java.lang.Float) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMenu(@Nullable com.lormefen.agiletv.domain.model.MenuSectionBO Menu) {
        this.mMenu = Menu;
        synchronized(this) {
            // Bit 0x1 falls in mask 0x9, so a new menu rewrites only the title.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    public void setScaleFactor(@Nullable java.lang.Float ScaleFactor) {
        this.mScaleFactor = ScaleFactor;
        synchronized(this) {
            // Bit 0x4 falls in mask 0xc, so a new scale factor resizes the card and leaves the
            // title alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            // Bit 0x2 is tested by no mask, and the click handler reads the listener when the
            // click happens, so no view update is needed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Pending bits are taken and cleared inside one lock. Setters that run afterwards set new
        // bits, and those bits schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.domain.model.MenuSectionBO menu = mMenu;
        java.lang.Float scaleFactor = mScaleFactor;
        java.lang.String menuTitle = null;

        // For example, setScaleFactor followed by setMenu before a pass gives 0x5. 0x5 & 0x9 and
        // 0x5 & 0xc are nonzero while 0x5 & 0x8 is zero, so the title and width update but the
        // click callback is not attached again.
        if ((dirtyFlags & 0x9L) != 0) {

                // A null menu leaves menuTitle null, and the title view is bound with null.
                if (menu != null) {
                    // read menu.title
                    menuTitle = menu.getTitle();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The callback is attached only on the first pass. It still works after listener
            // changes because the click handler reads the current listener.
            this.mboundView0.setOnClickListener(mCallback33);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.menuSectionCard, scaleFactor);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuSectionTitle, menuTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can request a rebind.
        return false;
    }

    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // menu
        com.lormefen.agiletv.domain.model.MenuSectionBO menu = mMenu;
        // onItemClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        // onItemClickListener != null
        boolean onItemClickListenerJavaLangObjectNull = false;



        // Without a listener the click is ignored, and the menu handed over may be null.
        onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
        if (onItemClickListenerJavaLangObjectNull) {


            onItemClickListener.onItemClicked(menu);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menu
        flag 1 (0x2L): onItemClickListener
        flag 2 (0x4L): scaleFactor
        flag 3 (0x8L): null
    flag mapping end*/
}
