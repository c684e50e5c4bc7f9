/*
 * Applies the two rating variables to the rating views through a dirty-bit scheme. Bit 1 marks a
 * new icon value, bit 2 new element sizes and bit 4 a full invalidation. Each setter stores its
 * field, sets its bit, notifies observers and requests a rebind. executeBindings snapshots and
 * clears the bits under the lock, updates the text size when the sizes or the invalidation bit are
 * dirty, and updates the icon size when any bit is set.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.common.BindingAdapter;
import com.lormefen.agiletv.presentation.components.RatingComponent;

public class CustomContentRatingLayoutBindingImpl extends CustomContentRatingLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public CustomContentRatingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, View[] views) {
        // Three slots: the ConstraintLayout root at 0, the icon at 1 and the text at 2; none of
        // them is looked up by id.
        this(bindingComponent, views, ViewDataBinding.mapBindings(bindingComponent, views, 3, sIncludes, sViewsWithIds));
    }

    private CustomContentRatingLayoutBindingImpl(DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
        super(bindingComponent, views[0], 0,
            (TextView) bindings[2],
            (ImageView) bindings[1]);
        contentDetailImdbRatingText.setTag(null);
        iconRating.setTag(null);
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(views);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 lies in both masks used by executeBindings, so a full invalidation refreshes
            // both views.
            mDirtyFlags = 4L;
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
        // Any other id returns false, signalling that this binding does not handle that variable.
        if (82 == variableId) {
            setRatingIconValue((RatingComponent.RatingIconValues) variable);
        } else if (81 == variableId) {
            setRatingElementsSizes((RatingComponent.RatingElementsSizes) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setRatingIconValue(@Nullable RatingComponent.RatingIconValues ratingIconValue) {
        this.mRatingIconValue = ratingIconValue;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Uses the same id that setVariable maps to this setter, so observers of that property
        // learn of the change.
        notifyPropertyChanged(82);
        super.requestRebind();
    }

    @Override
    public void setRatingElementsSizes(@Nullable RatingComponent.RatingElementsSizes ratingElementsSizes) {
        this.mRatingElementsSizes = ratingElementsSizes;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        RatingComponent.RatingIconValues ratingIconValue = mRatingIconValue;
        RatingComponent.RatingElementsSizes ratingElementsSizes = mRatingElementsSizes;
        // Mask 6 is the sizes bit plus invalidation, because the text size depends only on the
        // sizes. For example, a call to setRatingIconValue alone leaves dirtyFlags at 1: 1 & 6 is
        // 0, so the text is left untouched, while 1 & 7 is nonzero and the icon is still resized.
        if ((dirtyFlags & 6L) != 0L) {
            BindingAdapter.setRatingComponentTextSize(contentDetailImdbRatingText, ratingElementsSizes);
        }
        if ((dirtyFlags & 7L) != 0L) {
            BindingAdapter.setRatingComponentSize(iconRating, ratingIconValue, ratingElementsSizes);
        }
    }
}
