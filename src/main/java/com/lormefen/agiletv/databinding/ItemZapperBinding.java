/*
 * Abstract base for the zapper row binding: it exposes the channel name text, the favourite icon
 * and a nested now/next binding as public fields, and holds the bindable channel and listener.
 * Subclasses implement the two setters so a change can mark the binding dirty, while the getters
 * just return the stored fields. Both inflate methods end in the data binding library inflating
 * item_zapper.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.ChannelsWrapper;
import com.lormefen.agiletv.presentation.ui.player.adapter.ZapperAdapter;

public abstract class ItemZapperBinding extends ViewDataBinding {

    public final TextView channelName;
    public final ImageView favoriteActionButtonIcon;
    /**
     * Binding of an included layout, handed in by the subclass constructor rather than created
     * here.
     */
    public final ItemNowNextBinding itemNowAndNext;

    @Bindable
    protected ChannelsWrapper mChannel;

    @Bindable
    protected ZapperAdapter.ZapperListener mListener;

    protected ItemZapperBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView channelName, ImageView favoriteActionButtonIcon,
                                ItemNowNextBinding itemNowAndNext) {
        // _localFieldCount tells the base class how many observable fields the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.channelName = channelName;
        this.favoriteActionButtonIcon = favoriteActionButtonIcon;
        this.itemNowAndNext = itemNowAndNext;
    }

    public ChannelsWrapper getChannel() {
        return mChannel;
    }

    public abstract void setChannel(@Nullable ChannelsWrapper channel);

    public ZapperAdapter.ZapperListener getListener() {
        return mListener;
    }

    public abstract void setListener(@Nullable ZapperAdapter.ZapperListener listener);

    public static ItemZapperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                            boolean attachToRoot) {
        // Uses the default DataBindingComponent; the deprecated four-argument overload below does
        // the actual work.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemZapperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                            boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated view is added to root; the returned binding is
        // this class's implementation for R.layout.item_zapper.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_zapper,
            root, attachToRoot, component);
    }
}
