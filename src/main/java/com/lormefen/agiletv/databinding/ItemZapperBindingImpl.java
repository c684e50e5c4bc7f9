/*
 * Binds one channel row: name, logo, a favourite icon picked by favourite state, and an included
 * now/next layout with its own nested binding. Setters store a value, set one bit in mDirtyFlags
 * and request a rebind; executeBindings takes the bits, updates the views whose inputs changed,
 * then runs the nested binding. A click on clickableLayout reaches _internalCallbackOnClick, which
 * hands the current channel to the listener's onFavoriteSelected. invalidateAll,
 * hasPendingBindings and setLifecycleOwner also forward to the nested binding.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormefen.agiletv.R;

public class ItemZapperBindingImpl extends ItemZapperBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six binding slots; the view in slot 0 includes item_now_next, whose binding goes into
        // slot 5.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"item_now_next"},
            new int[] {5},
            new int[] {R.layout.item_now_next});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout clickableLayout;
    @NonNull
    private final android.widget.ImageView channelLogo;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener favoriteClickCallback;

    public ItemZapperBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot order used below: 0 root, 1 clickable layout, 2 favourite icon, 3 channel name, 4
        // logo, 5 nested now/next binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemZapperBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, id 0, stands for the nested binding and is handled in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.lormefen.agiletv.databinding.ItemNowNextBinding) bindings[5]
            );
        this.channelName.setTag(null);
        this.favoriteActionButtonIcon.setTag(null);
        // Registers the nested binding as contained by this one, so the two are handled as a unit.
        setContainedBinding(this.itemNowAndNext);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.clickableLayout = (android.widget.LinearLayout) bindings[1];
        this.clickableLayout.setTag(null);
        this.channelLogo = (android.widget.ImageView) bindings[4];
        this.channelLogo.setTag(null);
        setRootTag(root);
        // listeners
        favoriteClickCallback = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-pass bit; both update masks in executeBindings (0xc and 0x8)
                // include it.
                mDirtyFlags = 0x8L;
        }
        // The nested binding is invalidated too, or the included layout would keep its old values.
        itemNowAndNext.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either this binding or the nested one counts.
        if (itemNowAndNext.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same lifecycle owner as this one.
        itemNowAndNext.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 43 and 11 are handled; any other id returns false.
        if (43 == variableId) {
            setListener((com.lormefen.agiletv.presentation.ui.player.adapter.ZapperAdapter.ZapperListener) variable);
        }
        else if (11 == variableId) {
            setChannel((com.lormefen.agiletv.domain.model.ChannelsWrapper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.lormefen.agiletv.presentation.ui.player.adapter.ZapperAdapter.ZapperListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x2 is in no update mask, because the listener is read at click time and not
            // pushed to a view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public void setChannel(@Nullable com.lormefen.agiletv.domain.model.ChannelsWrapper Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            // Bit 0x4 refreshes the name, logo and favourite icon together.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0 exists; every other id reports no change.
                return onChangeItemNowAndNext((com.lormefen.agiletv.databinding.ItemNowNextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemNowAndNext(com.lormefen.agiletv.databinding.ItemNowNextBinding object, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true; 0x1 is in no update mask, but the nested
        // binding is run at the end of every pass regardless.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormefen.agiletv.domain.model.ChannelsWrapper channel = mChannel;
        boolean channelIsFavoriteChannel = false;
        java.lang.String channelLogo = null;
        android.graphics.drawable.Drawable AppCompatResourcesGetDrawableFavoriteActionButtonIconContextDrawableIcFavouriteSelectedChannelIsFavoriteChannelDrawableIcFavouriteSelectedDrawableIcFavouriteUnselected = null;
        java.lang.String channelName = null;

        // 0xc means the channel changed or a full pass; a null channel leaves name and logo null
        // and favourite false.
        if ((dirtyFlags & 0xcL) != 0) {



                if (channel != null) {
                    // read channel.isFavoriteChannel()
                    channelIsFavoriteChannel = channel.isFavoriteChannel();
                    // read channel.name()
                    channelName = channel.name();
                    // read channel.logo()
                    channelLogo = channel.logo();
                }
            // Bits 0x10 and 0x20 only record the branch; the icon is then picked the same way,
            // e.g. a favourite channel gets ic_favourite_selected, a null or non-favourite channel
            // ic_favourite_unselected.
            if((dirtyFlags & 0xcL) != 0) {
                if(channelIsFavoriteChannel) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            // read androidx.appcompat.content.res.AppCompatResources.getDrawable(favoriteActionButtonIcon.getContext(), channelIsFavoriteChannel ? R.drawable.ic_favourite_selected : R.drawable.ic_favourite_unselected)
            AppCompatResourcesGetDrawableFavoriteActionButtonIconContextDrawableIcFavouriteSelectedChannelIsFavoriteChannelDrawableIcFavouriteSelectedDrawableIcFavouriteUnselected = androidx.appcompat.content.res.AppCompatResources.getDrawable(favoriteActionButtonIcon.getContext(), channelIsFavoriteChannel ? R.drawable.ic_favourite_selected : R.drawable.ic_favourite_unselected);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.channelName, channelName);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.favoriteActionButtonIcon, AppCompatResourcesGetDrawableFavoriteActionButtonIconContextDrawableIcFavouriteSelectedChannelIsFavoriteChannelDrawableIcFavouriteSelectedDrawableIcFavouriteUnselected);
            // The logo loader also receives the channel name view along with the logo value.
            com.lormefen.agiletv.commons.presentation.common.BindingAdapter.setChannelLogo(this.channelLogo, channelLogo, this.channelName, null);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only on a full pass, since the callback object never changes.
            this.clickableLayout.setOnClickListener(this.favoriteClickCallback);
        }
        // Runs the nested binding on every pass, whatever the flags, so the now/next part stays in
        // step with the row.
        executeBindingsOn(itemNowAndNext);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener
        com.lormefen.agiletv.presentation.ui.player.adapter.ZapperAdapter.ZapperListener listener = mListener;
        // channel
        com.lormefen.agiletv.domain.model.ChannelsWrapper channel = mChannel;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {



            listener.onFavoriteSelected(channel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemNowAndNext
        flag 1 (0x2L): listener
        flag 2 (0x4L): channel
        flag 3 (0x8L): null
        flag 4 (0x10L): channel.isFavoriteChannel() ? @drawable/ic_favourite_selected : @drawable/ic_favourite_unselected
        flag 5 (0x20L): channel.isFavoriteChannel() ? @drawable/ic_favourite_selected : @drawable/ic_favourite_unselected
    flag mapping end*/
}
