/*
 * Binds one keep-watching row. Setters store a variable, set its bit in mDirtyFlags and request a
 * rebind; executeBindings later recomputes only the view groups whose mask overlaps the pending
 * bits. The item supplies cover image, title, progress, recording icon and expiry text; the scale
 * factor sizes the card, and the visibility params control the title. Click and long click on
 * rootElement go through wrapper objects back into the two _internalCallback methods, which read
 * the current item and listener at that moment.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.R;
import com.lormefen.agiletv.domain.model.KeepWatchingBO;
import com.lormefen.agiletv.generated.callback.OnClickListener;
import com.lormefen.agiletv.generated.callback.OnLongClickListener;
import com.lormefen.agiletv.presentation.common.BindingAdapter;
import com.lormefen.agiletv.presentation.common.MobileBindingAdapter;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener;
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams;

public class ItemKeepWatchingBindingImpl extends ItemKeepWatchingBinding implements OnLongClickListener.Listener, OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // cl_cardview is located by id and stored in slot 8 of the bindings array.
    sViewsWithIds.put(R.id.cl_cardview, 8);
  }
  // views
  @NonNull
  private final android.widget.ImageView mboundView2;
  /**
   * These views are not exposed by the base class: slot 2 receives the cover image, slot 4 is
   * shown or hidden with the expiry text, and slot 5 shows that text.
   */
  @NonNull
  private final android.widget.ImageView mboundView4;
  @NonNull
  private final android.widget.TextView mboundView5;

  // one bit per variable; 0x80L marks a full rebind
  private long mDirtyFlags = -1L;
  /**
   * Long-click wrapper with source id 2 and click wrapper with id 1, both created once and
   * attached only on a full rebind.
   */
  @NonNull
  private final android.view.View.OnLongClickListener mCallback98;
  @NonNull
  private final android.view.View.OnClickListener mCallback97;

  public ItemKeepWatchingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots, indexes 0 to 8; slots 0 to 7 come from layout tags and slot 8 from
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ItemKeepWatchingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Slot order is 8 clCardview, 1 card, 3 recording icon, 7 title, 6 progress bar, 0 root; the
    // base constructor's parameter order must match.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (androidx.cardview.widget.CardView) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[7]
        , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    // Tags are cleared on every view mapped by tag; clCardview was found by id and is left alone.
    this.keepWatchingImage.setTag(null);
    this.keepWatchingRec.setTag(null);
    this.keepWatchingText.setTag(null);
    this.liveSeekbar.setTag(null);
    this.mboundView2 = (android.widget.ImageView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView4 = (android.widget.ImageView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.rootElement.setTag(null);
    setRootTag(root);
    // listeners
    mCallback98 = new OnLongClickListener(this, 2);
    mCallback97 = new OnClickListener(this, 1);
    // Runs after both wrappers exist, since the first pass attaches them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x80 alone overlaps every mask in executeBindings, so the first pass and any later
        // invalidateAll redraw all views.
        mDirtyFlags = 0x80L;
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
      // Unknown ids leave variableSet false so the caller can tell the variable is not bound here.
      if (96 == variableId) {
        setShowLabels((Boolean) variable);
      }
      else if (95 == variableId) {
        setShowIconLabels((Boolean) variable);
      }
      else if (42 == variableId) {
        setKeepWatching((KeepWatchingBO) variable);
      }
      else if (55 == variableId) {
        setOnItemLongClickListener((OnRowItemLongClickListener) variable);
      }
      else if (87 == variableId) {
        setScaleFactor((Float) variable);
      }
      else if (54 == variableId) {
        setOnItemClickListener((OnRowItemClickListener) variable);
      }
      else if (109 == variableId) {
        setVisibilityParams((ItemTitleVisibilityParams) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setShowLabels(@Nullable Boolean ShowLabels) {
    this.mShowLabels = ShowLabels;
  }
  public void setShowIconLabels(@Nullable Boolean ShowIconLabels) {
    this.mShowIconLabels = ShowIconLabels;
    synchronized(this) {
      // 0x2 is part of mask 0x86 only, so a change refreshes just the recording icon.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(95);
    super.requestRebind();
  }
  @Override
  public void setKeepWatching(@Nullable KeepWatchingBO KeepWatching) {
    this.mKeepWatching = KeepWatching;
    synchronized(this) {
      // 0x4 is part of masks 0x86 and 0x84, which together redraw everything that reads the item.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(42);
    super.requestRebind();
  }
  @Override
  public void setOnItemLongClickListener(@Nullable OnRowItemLongClickListener OnItemLongClickListener) {
    this.mOnItemLongClickListener = OnItemLongClickListener;
    synchronized(this) {
      // No mask tests 0x8, or 0x20 for the click listener, so listener changes redraw nothing; the
      // handlers read the field at event time.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(55);
    super.requestRebind();
  }
  public void setScaleFactor(@Nullable Float ScaleFactor) {
    this.mScaleFactor = ScaleFactor;
    synchronized(this) {
      // 0x10 falls in mask 0x90, which resizes the card.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(87);
    super.requestRebind();
  }
  public void setOnItemClickListener(@Nullable OnRowItemClickListener OnItemClickListener) {
    this.mOnItemClickListener = OnItemClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }
  @Override
  public void setVisibilityParams(@Nullable ItemTitleVisibilityParams VisibilityParams) {
    this.mVisibilityParams = VisibilityParams;
    synchronized(this) {
      // 0x40 falls in mask 0xc0, which sets the title's visibility.
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(109);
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
      // Copying and then zeroing under the lock leaves bits set by concurrent setters for the next
      // pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean showIconLabels = mShowIconLabels;
    boolean keepWatchingIsRecordingContent = false;
    java.lang.String keepWatchingCoverImageURL = null;
    java.lang.String keepWatchingParseExpirationTime = null;
    long keepWatchingStartTime = 0;
    KeepWatchingBO keepWatching = mKeepWatching;
    java.lang.Float scaleFactor = mScaleFactor;
    boolean keepWatchingShowTitle = false;
    boolean keepWatchingHasExpirationTime = false;
    ItemTitleVisibilityParams visibilityParams = mVisibilityParams;
    java.lang.String keepWatchingTitle = null;
    boolean keepWatchingIsTVShowContent = false;
    float keepWatchingProgress = 0.0F;
    boolean visibilityProgress = false;
    boolean visibilityRec = false;
    boolean visibilityExp = false;

    // Runs for a full rebind, a new item or a new showIconLabels value.
    if ((dirtyFlags & 0x86L) != 0) {

      if (keepWatching != null) {
        // read keepWatching.isRecordingContent
        keepWatchingIsRecordingContent = keepWatching.isRecordingContent();
      }

      // The recording icon shows only when the item is non-null, is recording content and
      // showIconLabels unboxes to true. safeUnbox turns null into false, so a recording item with
      // showIconLabels unset stays hidden.
      if (keepWatchingIsRecordingContent) {
        // read isRecordingContent ? safeUnbox(showIconLabels) : false
        visibilityRec = ViewDataBinding.safeUnbox(showIconLabels);
      }
    }
    if ((dirtyFlags & 0x84L) != 0) {

      // With a null item all values keep their defaults. A progress of 0.35 makes the bar visible
      // while 0 hides it, and visibilityExp is false only when the expiry string is empty.
      if (keepWatching != null) {
        // read keepWatching.progress
        keepWatchingProgress = keepWatching.getProgress();
        // read keepWatching.coverImageURL
        keepWatchingCoverImageURL = keepWatching.getCoverImageURL();
        // read keepWatching.startTime
        keepWatchingStartTime = keepWatching.startTime();
        // read keepWatching.parseExpirationTime()
        keepWatchingParseExpirationTime = keepWatching.parseExpirationTime();
        // read keepWatching.hasExpirationTime
        keepWatchingHasExpirationTime = keepWatching.hasExpirationTime();
        // read keepWatching.title
        keepWatchingTitle = keepWatching.getTitle();
        // read keepWatching.isTVShowContent
        keepWatchingIsTVShowContent = keepWatching.isTVShowContent();
        // read keepWatching.showTitle
        keepWatchingShowTitle = keepWatching.showTitle();
      }

      // read keepWatching.progress > 0
      visibilityProgress = keepWatchingProgress > 0.0F;
      // read !(keepWatching.parseExpirationTime().empty)
      visibilityExp = !(keepWatchingParseExpirationTime != null ? keepWatchingParseExpirationTime.isEmpty() : false);
    }
    if ((dirtyFlags & 0x90L) != 0) {

      // The card width is adjusted by the scale factor, which may be null.
      MobileBindingAdapter.adjustItemWidth(this.keepWatchingImage, scaleFactor);
    }
    if ((dirtyFlags & 0x86L) != 0) {

      BindingAdapter.changeVisibility(this.keepWatchingRec, visibilityRec);
    }
    if ((dirtyFlags & 0x84L) != 0) {

      // Title text depends on the TV-show flag, start time, title and showTitle; the fifth
      // argument is passed as null.
      BindingAdapter.setItemTitle(this.keepWatchingText, keepWatchingIsTVShowContent, keepWatchingStartTime, keepWatchingTitle, null, keepWatchingShowTitle);
      BindingAdapter.changeVisibility(this.liveSeekbar, visibilityProgress);
      BindingAdapter.setKeepWatchingProgress(this.liveSeekbar, keepWatchingProgress);
      // Loads the cover URL into slot 2 with both trailing arguments null.
      com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView2, keepWatchingCoverImageURL, null, null);
      BindingAdapter.changeVisibility(this.mboundView4, visibilityExp);
      // The expiry text and its hasExpirationTime flag go to slot 5, while slot 4 toggles on
      // visibilityExp.
      BindingAdapter.setExpireText(this.mboundView5, keepWatchingParseExpirationTime, keepWatchingHasExpirationTime);
    }
    if ((dirtyFlags & 0xc0L) != 0) {

      // Only the title's visibility follows the params; the third argument is null.
      BindingAdapter.changeVisibility(this.keepWatchingText, visibilityParams, null);
    }
    if ((dirtyFlags & 0x80L) != 0) {

      // The wrappers never change, so they are set only on a full rebind.
      this.rootElement.setOnClickListener(mCallback97);
      this.rootElement.setOnLongClickListener(mCallback98);
    }
  }

  /**
   * sourceId is not checked. With no click listener the click is dropped; otherwise the current
   * item, possibly null, is passed on.
   */
  public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
    // localize variables for thread safety
    // keepWatching
    com.lormefen.agiletv.domain.model.KeepWatchingBO keepWatching = mKeepWatching;
    // onItemClickListener != null
    boolean onItemClickListenerJavaLangObjectNull = false;
    // onItemClickListener
    com.lormefen.agiletv.presentation.common.OnRowItemClickListener onItemClickListener = mOnItemClickListener;



    onItemClickListenerJavaLangObjectNull = (onItemClickListener) != (null);
    if (onItemClickListenerJavaLangObjectNull) {




      onItemClickListener.onItemClicked(keepWatching);
    }
  }
  /**
   * Returns the listener's answer, or false when none is set so the long click stays unconsumed.
   * rootElement and false are passed along with the item.
   */
  public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // onItemLongClickListener != null
    boolean onItemLongClickListenerJavaLangObjectNull = false;
    // keepWatching
    com.lormefen.agiletv.domain.model.KeepWatchingBO keepWatching = mKeepWatching;
    // onItemLongClickListener
    com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener onItemLongClickListener = mOnItemLongClickListener;

    boolean onItemLongClickListenerKeepWatchingRootElementFalseJavaLangObjectNull = false;


    onItemLongClickListenerJavaLangObjectNull = (onItemLongClickListener) != (null);
    if (onItemLongClickListenerJavaLangObjectNull) {




        onItemLongClickListenerKeepWatchingRootElementFalseJavaLangObjectNull = onItemLongClickListener.onItemLongClicked(keepWatching, this.rootElement, false);
    }
    return onItemLongClickListenerKeepWatchingRootElementFalseJavaLangObjectNull;
  }
}
