/*
 * Binds a ChannelsWrapper to a logo tile: the name goes into a text view, and the logo goes into
 * an image view through setChannelLogo, which also receives that text view. setChannel sets bit
 * 0x1 and requests a rebind, and invalidateAll, called from the constructor, sets 0x2. For either
 * bit, executeBindings takes the flags under the lock, reads the logo and name once, and updates
 * both views.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemChannelLogoBindingImpl extends ItemChannelLogoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemChannelLogoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root frame at 0, the name text at 1 and the logo image at 2, all
        // located through layout tags because sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemChannelLogoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.channelName.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only id 11 is recognised; any other id returns false.
        if (11 == variableId) {
            setChannel((com.lormefen.agiletv.domain.model.ChannelsWrapper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChannel(@Nullable com.lormefen.agiletv.domain.model.ChannelsWrapper Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false: no fields are observed, so only setChannel or invalidateAll trigger
        // updates.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps a setChannel call made during this pass pending for
            // the next pass.
            mDirtyFlags = 0;
        }
        // field list
        com.lormefen.agiletv.domain.model.ChannelsWrapper channel = mChannel;
        java.lang.String channelLogo = null;
        java.lang.String channelName0 = null;


        if ((dirtyFlags & 0x3L) != 0) {




                // A null channel leaves both logo and name null, and both adapters receive those
                // nulls.
                if (channel != null) {
                    // read channel.logo()
                    channelLogo = channel.logo();
                    // read channel.name()
                    channelName0 = channel.name();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.channelName, channelName0);
            // Runs after the name text has been set on the line above, and also passes the name
            // view to the logo adapter, with null as the last argument.
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.setChannelLogo(this.mboundView2, channelLogo, this.channelName, null);
        }
    }
}
