/*
 * Shows the space value as a percentage label and as a progress bar whose tint falls into one of
 * three color bands. setSpace stores the value, sets bit 0x1 and requests a rebind.
 * executeBindings first tests whether the value is below 60, and tests below 80 only when that
 * fails. It records each outcome in extra bits of its local copy of the mask and reads those bits
 * to pick the color.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;

public class RemainingSpaceWidgetBindingImpl extends RemainingSpaceWidgetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the view at slot 3 is found through its id. The bound views in slots 0 to 2 are
        // found through their tags, which the constructor then clears.
        sViewsWithIds.put(R.id.space_text, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * This TextView at slot 2 receives the percentage string; the spaceText field at slot 3 gets
     * no value.
     */
    @NonNull
    private final android.widget.TextView mboundView2;

    public RemainingSpaceWidgetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RemainingSpaceWidgetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.spaceProgress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. It falls inside the 0x3 mask, so the first pass
                // binds the text, the progress and the tint.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 99 is accepted. A value that is not an Integer fails the cast.
        if (99 == variableId) {
            setSpace((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSpace(@Nullable java.lang.Integer Space) {
        this.mSpace = Space;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(99);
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
        java.lang.Integer space = mSpace;
        int spaceInt = 0;
        int progressTintColor = 0;
        java.lang.String spaceTextAndroidStringProgress = null;
        int spaceProgressProgressTintColoreAndroidColorSpaceMiddleEAndroidColorSpaceEnd = 0;
        boolean spaceInt80 = false;
        boolean spaceInt60 = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // read safeUnbox(space)
                spaceInt = androidx.databinding.ViewDataBinding.safeUnbox(space);
                // read space + "%"
                spaceTextAndroidStringProgress = (space) + ("%");

                // A value below 60 sets 0x8 and selects the start color. Otherwise 0x4 is set so
                // the 80 check runs.
                spaceInt60 = (spaceInt) < (60);
                if((dirtyFlags & 0x3L) != 0) {
                    if(spaceInt60) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
        }
        // The masks set by this class never include 0x4, so it comes only from the branch above,
        // and this block runs only when space is at least 60.
        if ((dirtyFlags & 0x4L) != 0) {

                spaceInt80 = (spaceInt) < (80);
                if((dirtyFlags & 0x4L) != 0) {
                    if (spaceInt80) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // read spaceInt < 80 ? @color/space_middle : @color/space_end
                spaceProgressProgressTintColoreAndroidColorSpaceMiddleEAndroidColorSpaceEnd = getColorFromResource(this.spaceProgress, spaceInt80 ? com.lormefen.agiletv.R.color.space_middle : com.lormefen.agiletv.R.color.space_end);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Example: space 45 takes space_start; a null space counts as 0 and takes it too.
                if (spaceInt60) {
                        // read @color/space_start
                        progressTintColor = getColorFromResource(this.spaceProgress, com.lormefen.agiletv.R.color.space_start);
                }
                else {
                        progressTintColor = spaceProgressProgressTintColoreAndroidColorSpaceMiddleEAndroidColorSpaceEnd;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, spaceTextAndroidStringProgress);
            this.spaceProgress.setProgress(androidx.databinding.ViewDataBinding.safeUnbox(space));
            // The tint is applied only on API 21 or later, where setProgressTintList exists; on
            // older devices the bar keeps its own tint.
            if (getBuildSdkInt() >= 21) { this.spaceProgress.setProgressTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(progressTintColor)); }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): space
        flag 1 (0x2L): null
        flag 2 (0x4L): space < 60 is false
        flag 3 (0x8L): space < 60 is true
        flag 4 (0x10L): space < 80 is false
        flag 5 (0x20L): space < 80 is true
    flag mapping end*/
}
