/*
 * Binds the logo layout so that a gradient background shows on an ImageView without an id only
 * while SafeMode is not true. setSafeMode stores the value, sets dirty bit 0x1 and requests a
 * rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the
 * lock, then applies the background whenever either bit was set.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

public class ViewLogoBindingImpl extends ViewLogoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the logo image has an id; the root takes slot 0 and the ImageView without an id
        // takes slot 1 of the array mapBindings fills.
        sViewsWithIds.put(R.id.imgLogoAgile, 2);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;

    public ViewLogoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the background ImageView and the logo ImageView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewLogoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.logoLayout.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidation bit; together with 0x1 it forms the 0x3 mask that
                // executeBindings tests.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 86 is the id this binding uses for SafeMode, matching notifyPropertyChanged(86) in
        // setSafeMode; any other id returns false.
        if (86 == variableId) {
            setSafeMode((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSafeMode(@Nullable Boolean SafeMode) {
        this.mSafeMode = SafeMode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(86);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean safeMode = mSafeMode;
        android.graphics.drawable.Drawable mboundView1ImageViewBackgroundAndroidDrawableDrawableLogoGradient = null;

        // Example: setSafeMode(null) sets bit 0x1, and 0x1 & 0x3 is nonzero. safeUnbox gives
        // false, so notSafeMode is true and the logo_gradient drawable is loaded. With true, the
        // background value stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                    // read SafeMode (null counts as false)
                    boolean safeMode_ = safeUnbox(safeMode);


                    if((dirtyFlags & 0x3L) != 0) {
                        if(safeMode_) {
                                dirtyFlags |= 0x8L;
                        }
                        else {
                                dirtyFlags |= 0x4L;
                        }
                    }


                    // read !SafeMode
                    boolean notSafeMode = !safeMode_;


                    // read !SafeMode ? @drawable/logo_gradient : null
                    mboundView1ImageViewBackgroundAndroidDrawableDrawableLogoGradient = ((notSafeMode) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.logo_gradient)) : (null));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Setting null clears any background left by a previous pass, so switching SafeMode to
            // true removes the gradient.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, mboundView1ImageViewBackgroundAndroidDrawableDrawableLogoGradient);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
