/*
 * Abstract data-binding class for the item_artist layout. It keeps references to the layout's
 * image view and two text views, and holds four bound variables: the artist, the grid flag, the
 * content description and the click listener. Each setter is left to a subclass, which records the
 * change and refreshes the views. Instances come from the static inflate methods, which inflate
 * the layout and return the binding attached to it.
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
import com.lormefen.agiletv.domain.model.ArtistBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;

abstract public class ItemArtistBinding extends ViewDataBinding {
  /**
   * The views arrive already located in the inflated hierarchy. The local field count tells the
   * base class how many observable fields it has to watch.
   */
  protected ItemArtistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView artistImage, TextView artistSubtitle, TextView artistTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.artistImage = artistImage;
    this.artistSubtitle = artistSubtitle;
    this.artistTitle = artistTitle;
  }

  public final ImageView artistImage;

  public final TextView artistSubtitle;

  public final TextView artistTitle;

  /**
   * These protected fields keep the last values passed to the setters. The getters read them
   * directly and trigger no refresh.
   */
  @Bindable
  protected ArtistBO mArtist;

  @Bindable
  protected Boolean mIsGridView;

  @Bindable
  protected String mContentDescription;

  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  public ArtistBO getArtist() {
    return mArtist;
  }

  public abstract void setArtist(@Nullable ArtistBO artist);

  public Boolean getIsGridView() {
    return mIsGridView;
  }

  public abstract void setIsGridView(@Nullable Boolean isGridView);

  public String getContentDescription() {
    return mContentDescription;
  }

  public abstract void setContentDescription(@Nullable String contentDescription);

  @NonNull
  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  /**
   * Passes the process-wide default binding component, which may be null.
   */
  public static ItemArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemArtistBinding>inflateInternal(inflater, R.layout.item_artist, root, attachToRoot, component);
  }
}
