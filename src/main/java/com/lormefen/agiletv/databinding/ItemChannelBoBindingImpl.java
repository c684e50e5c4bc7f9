/*
 * Binds a ChannelBO to a row: the cover image loads into an image view, the card width is
 * adjusted, and a click on the root hands the current channel to the click listener. Setters store
 * the value, set a bit and request a rebind, and executeBindings takes the bits under the lock and
 * refreshes only what they cover. The bits are 0x2 for the listener, 0x4 for the channel and 0x8
 * for the full refresh that invalidateAll sets from the constructor.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemChannelBoBindingImpl extends ItemChannelBoBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id-only views, all three views (root layout, card and image) come from layout
        // tags in slots 0 to 2.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback63;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemChannelBoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemChannelBoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            );
        this.liveImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback63 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        // Runs after the callback is built, so the first pass can attach it to the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 drives the width adjustment and listener attachment, and also falls
                // inside the 0xc image mask.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 11, 96 and 54 are accepted; any other id returns false and leaves the binding
        // unchanged.
        if (11 == variableId) {
            setChannel((com.lormefen.agiletv.domain.model.ChannelBO) variable);
        }
        else if (96 == variableId) {
            setShowLabels((java.lang.Boolean) variable);
        }
        else if (54 == variableId) {
            setOnItemClickListener((com.lormefen.agiletv.presentation.common.OnRowItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChannel(@Nullable com.lormefen.agiletv.domain.model.ChannelBO Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            // Bit 0x4 falls inside mask 0xc, so a new channel reloads the cover image.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Only stores the value, with no dirty bit and no rebind request.
     */
    public void setShowLabels(@Nullable java.lang.Boolean ShowLabels) {
        this.mShowLabels = ShowLabels;
    }
    public void setOnItemClickListener(@Nullable com.lormefen.agiletv.presentation.common.OnRowItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
        synchronized(this) {
            // Bit 0x2 is in no view mask, because the click callback reads mOnItemClickListener
            // when the click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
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
            // Copy and clear under the lock, so that bits set by a setter during this pass survive
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field list
        com.lormefen.agiletv.domain.model.ChannelBO channel = mChannel;
        java.lang.String channelCoverImageURL = null;


        // Mask 0xc means the channel changed or a full refresh is due. With a null channel, a null
        // URL reaches loadImage along with the MEDIUM placeholder size.
        if ((dirtyFlags & 0xcL) != 0) {






                if (channel != null) {
                    // read channel.coverImageURL()
                    channelCoverImageURL = channel.getCoverImageURL();
                }
        }

        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            com.lormefen.agiletv.presentation.common.MobileBindingAdapter.adjustItemWidth(this.liveImage, (java.lang.Float) null);
            // The width is adjusted with a null scale factor, and the listener is attached only on
            // the full-refresh pass.
            this.mboundView0.setOnClickListener(mCallback63);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView2, channelCoverImageURL, com.lormefen.agiletv.commons.model.PlaceHolderSize.MEDIUM, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onItemClickListener != null
        boolean androidxDatabindingViewDataBindingSafeUnboxOnItemClickListener = false;
        // onItemClickListener
        com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;
        // channel
        com.lormefen.agiletv.domain.model.ChannelBO channel = mChannel;


        // onItemClickListener != null
        androidxDatabindingViewDataBindingSafeUnboxOnItemClickListener = (onItemClickListener) != (null);
        // Locals keep the null check and the call on the same reference. With no listener, a click
        // does nothing.
        if (androidxDatabindingViewDataBindingSafeUnboxOnItemClickListener) {



            onItemClickListener.onItemClicked(channel);
        }
    }
}
