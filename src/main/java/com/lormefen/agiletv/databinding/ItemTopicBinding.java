/*
 * Declares the binding type for R.layout.item_topic. It holds three views from the layout and five
 * bindable values for a topic tile, with getters here and setters left to a concrete binding.
 * Instances come from inflate, which uses the default binding component unless one is passed.
 */
package com.lormefen.agiletv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.TopicBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;

public abstract class ItemTopicBinding extends ViewDataBinding {
    @NonNull
    public final ImageView seriesAggregator;
    @NonNull
    public final CardView topicImage;
    @NonNull
    public final TextView topicText;
    /**
     * Protected so a concrete binding can assign them in its setters; each getter returns the last
     * value set, or null before any set.
     */
    @Bindable protected OnRowItemClickListener mOnItemClickListener;
    @Bindable protected PlaceHolderSize mPlaceHolderSize;
    @Bindable protected Float mScaleFactor;
    @Bindable protected TopicBO mTopic;
    @Bindable protected ItemTitleVisibilityParams mVisibilityParams;
    /**
     * _localFieldCount is passed to ViewDataBinding, which sizes its tracking of observable fields
     * from it.
     */
    protected ItemTopicBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView seriesAggregator, CardView topicImage, TextView topicText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seriesAggregator = seriesAggregator;
        this.topicImage = topicImage;
        this.topicText = topicText;
    }
    public TopicBO getTopic() {
        return mTopic;
    }

    public abstract void setTopic(@Nullable TopicBO Topic);

    public ItemTitleVisibilityParams getVisibilityParams() {
        return mVisibilityParams;
    }

    public abstract void setVisibilityParams(@Nullable ItemTitleVisibilityParams VisibilityParams);

    @NonNull
    public static ItemTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts any binding component object; the three-argument form passes DataBindingUtil's
     * default.
     */
    @NonNull
    @Deprecated
    public static ItemTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds when R.layout.item_topic inflates to this binding type.
        return (ItemTopicBinding)inflateInternal(inflater, R.layout.item_topic, root, attachToRoot, bindingComponent);
    }

  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  public PlaceHolderSize getPlaceHolderSize() {
    return mPlaceHolderSize;
  }

  public abstract void setPlaceHolderSize(PlaceHolderSize placeHolderSize);

  /**
   * Returns a boxed Float that can be null, so callers must check it before unboxing.
   */
  public Float getScaleFactor() {
    return mScaleFactor;
  }

  public abstract void setScaleFactor(Float scaleFactor);
}
