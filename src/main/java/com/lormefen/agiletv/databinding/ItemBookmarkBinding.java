/*
 * Abstract data-binding class for the item_bookmark layout. It holds five located views: a card,
 * an image view, a text view, a linear progress indicator and an inner constraint layout. It also
 * holds eleven bindable variables: the bookmark, several display flags, a scale factor, a
 * placeholder size, title visibility parameters, and click and long-click listeners. Each getter
 * returns its stored field directly, while every setter is abstract, so a subclass decides which
 * views refresh when a variable changes. The static inflate methods inflate the layout and return
 * its binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.commons.model.PlaceHolderSize;
import com.lormefen.agiletv.domain.model.BookmarkBO;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;
import com.google.android.material.progressindicator.LinearProgressIndicator;

abstract public class ItemBookmarkBinding extends ViewDataBinding {
  /**
   * The views come from the inflated hierarchy in this parameter order. The local field count
   * tells the base class how many observable fields it has to watch.
   */
  protected ItemBookmarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView bookmarkImage, ImageView bookmarkRec, TextView bookmarkText,
      LinearProgressIndicator liveSeekbar, ConstraintLayout rootElement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookmarkImage = bookmarkImage;
    this.bookmarkRec = bookmarkRec;
    this.bookmarkText = bookmarkText;
    this.liveSeekbar = liveSeekbar;
    this.rootElement = rootElement;
  }

  /**
   * These view fields are public and final: callers reach the views directly, and the references
   * never change after construction.
   */
  public final CardView bookmarkImage;

  public final ImageView bookmarkRec;

  public final TextView bookmarkText;

  public final LinearProgressIndicator liveSeekbar;

  public final ConstraintLayout rootElement;

  /**
   * The protected fields below keep the last values passed to the setters and stay null until they
   * are set. Boxed types let a flag be unset rather than false.
   */
  @Bindable
  protected BookmarkBO mBookmark;

  @Bindable
  protected Boolean mIsGridView;

  /**
   * A boxed Float, so it can be null, and code reading it has to handle an unset scale.
   */
  @Bindable
  protected Float mScaleFactor;

  @Bindable
  protected Boolean mHaveMiniInfo;

  @Bindable
  protected PlaceHolderSize mPlaceHolderSize;

  @Bindable
  protected Boolean mShowIconLabels;

  @Bindable
  protected Boolean mShowLabels;

  @Bindable
  protected Boolean mShowExpanded;

  @Bindable
  protected ItemTitleVisibilityParams mVisibilityParams;

  /**
   * Click and long-click listeners are held in separate fields and set independently, so either
   * one can be null while the other is present.
   */
  @Bindable
  protected OnRowItemClickListener mOnItemClickListener;

  @Bindable
  protected OnRowItemLongClickListener mOnItemLongClickListener;

  public BookmarkBO getBookmark() {
    return mBookmark;
  }

  public abstract void setBookmark(@Nullable BookmarkBO bookmark);

  public Boolean getHaveMiniInfo() {
    return mHaveMiniInfo;
  }

  public abstract void setHaveMiniInfo(@Nullable Boolean haveMiniInfo);

  public Boolean getShowExpanded() {
    return mShowExpanded;
  }

  public abstract void setShowExpanded(@Nullable Boolean showExpanded);

  public ItemTitleVisibilityParams getVisibilityParams() {
    return mVisibilityParams;
  }

  public abstract void setVisibilityParams(@Nullable ItemTitleVisibilityParams visibilityParams);

  public OnRowItemLongClickListener getOnItemLongClickListener() {
    return mOnItemLongClickListener;
  }

  public abstract void setOnItemLongClickListener(
      @Nullable OnRowItemLongClickListener onItemLongClickListener);

  @Nullable
  public Boolean getIsGridView() {
    return mIsGridView;
  }

  public abstract void setIsGridView(Boolean isGridView);

  public Float getScaleFactor() {
    return mScaleFactor;
  }

  public abstract void setScaleFactor(Float scaleFactor);

  public PlaceHolderSize getPlaceHolderSize() {
    return mPlaceHolderSize;
  }

  public abstract void setPlaceHolderSize(PlaceHolderSize placeHolderSize);

  public Boolean getShowIconLabels() {
    return mShowIconLabels;
  }

  public abstract void setShowIconLabels(Boolean showIconLabels);

  public Boolean getShowLabels() {
    return mShowLabels;
  }

  public abstract void setShowLabels(Boolean showLabels);

  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  /**
   * Passes the process-wide default binding component, which may be null.
   */
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.item_bookmark through the base class, which builds the binding for that
   * layout. attachToRoot decides whether the inflated view is added to root.
   */
  @NonNull
  @Deprecated
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBookmarkBinding>inflateInternal(inflater, R.layout.item_bookmark, root, attachToRoot, component);
  }
}
