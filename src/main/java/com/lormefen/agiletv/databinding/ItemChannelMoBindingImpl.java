/*
 * Binds one channel row. The channel's logo goes into an image view, and its locked and favorite
 * flags drive the visibility of two more views. A click on the row root becomes a favorite or a
 * lock callback. Each setter stores its value, sets a bit in mDirtyFlags under the instance lock
 * and calls requestRebind. executeBindings later takes and clears those bits and refreshes only
 * the views that depend on them. The action type and listener are read only at click time, so
 * changing them refreshes no view.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemChannelMoBindingImpl extends ItemChannelMoBinding implements com.lormefen.agiletv.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final android.widget.ImageView mboundView1;
  @NonNull
  private final android.widget.FrameLayout mboundView2;
  @NonNull
  private final android.widget.ImageView mboundView3;
  /**
   * A single click callback, created once with source id 1. The row root holds it for the life of
   * this binding.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback3;

  public ItemChannelMoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings is asked for 4 views. Index 0 is the root, 1 the logo image, 2 the frame shown
    // for locked channels and 3 the image shown for favorites.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ItemChannelMoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag on each view once it has been taken out of bindings.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.FrameLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.ImageView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    // listeners
    mCallback3 = new com.lormefen.agiletv.generated.callback.OnClickListener(this, 1);
    // Marks a full rebind, so the first executeBindings attaches the click listener even though no
    // setter has run yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns the flags rather than OR-ing them in. Bit 0x8 alone is enough, because the
        // tests in executeBindings that touch views all include it.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means some view still has to be refreshed.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (2 == variableId) {
        setActionType((com.lormefen.agiletv.presentation.ui.profile.view.ProfileChannelViewFragment.Action) variable);
      }
      else if (43 == variableId) {
        setListener((com.lormefen.agiletv.presentation.common.ChannelListener) variable);
      }
      else if (11 == variableId) {
        setChannel((com.lormefen.agiletv.presentation.ui.settings.model.ChannelItem) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setActionType(@Nullable com.lormefen.agiletv.presentation.ui.profile.view.ProfileChannelViewFragment.Action ActionType) {
    this.mActionType = ActionType;
    synchronized(this) {
      // No test in executeBindings checks bit 0x1. A new action type therefore triggers a rebind
      // pass that changes no view, and it only takes effect at the next click.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  public void setListener(@Nullable com.lormefen.agiletv.presentation.common.ChannelListener Listener) {
    this.mListener = Listener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(43);
    super.requestRebind();
  }
  public void setChannel(@Nullable com.lormefen.agiletv.presentation.ui.settings.model.ChannelItem Channel) {
    this.mChannel = Channel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
        notifyPropertyChanged(11);
        super.requestRebind();
      }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field because the superclass was given 0 local fields, so no
        // field change is ever reported here.
        return false;
      }

    @Override
    protected void executeBindings() {
      long dirtyFlags = 0;
      synchronized(this) {
          // The flags are copied and cleared under the lock. A setter that runs during this pass
          // then marks a fresh rebind instead of having its bit lost.
          dirtyFlags = mDirtyFlags;
          mDirtyFlags = 0;
      }
      boolean channelLocked = false;
      com.lormefen.agiletv.presentation.ui.settings.model.ChannelItem channel = mChannel;
      java.lang.String channelLogo = null;
      boolean channelFav = false;

      // Mask 0xc covers a channel change (0x4) or a full rebind (0x8). Example: after setChannel
      // alone, dirtyFlags is 0x4. Then 0x4 & 0xc is non-zero, so the row is rebound, but 0x4 & 0x8
      // is 0, so the click listener is left alone.
      if ((dirtyFlags & 0xcL) != 0) {
          // With a null channel the defaults stay in place: a null logo URL, and both flags false.
          if (channel != null) {
              channelLocked = channel.isLocked();
              channelFav = channel.isFav();
              channelLogo = channel.getLogo();
          }
      }
      if ((dirtyFlags & 0x8L) != 0) {
        // The listener is attached only on a full rebind, because mCallback3 does not change after
        // construction.
        this.mboundView0.setOnClickListener(mCallback3);
      }
      if ((dirtyFlags & 0xcL) != 0) {
        // The logo loads with a MEDIUM placeholder and ONLY_HEIGHT resizing. The locked flag then
        // drives the frame and the favorite flag drives the second image.
        com.lormefen.agiletv.commons.presentation.common.BindingAdapter.loadImage(this.mboundView1, channelLogo, com.lormefen.agiletv.commons.model.PlaceHolderSize.MEDIUM, com.lormefen.agiletv.commons.model.ImageResizeStrategyType.ONLY_HEIGHT);
        com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView2, channelLocked);
        com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.mboundView3, channelFav);
      }
  }
  // callback impls
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.lormefen.agiletv.presentation.ui.profile.view.ProfileChannelViewFragment.Action actionType = mActionType;
    // listener
    com.lormefen.agiletv.presentation.common.ChannelListener listener = mListener;
    // listener != null
    boolean listenerJavaLangObjectNull = false;
    // channel
    com.lormefen.agiletv.presentation.ui.settings.model.ChannelItem channel = mChannel;

    com.lormefen.agiletv.presentation.ui.profile.view.ProfileChannelViewFragment.Action ServiceActionTypeFAVORITE = com.lormefen.agiletv.presentation.ui.profile.view.ProfileChannelViewFragment.Action.FAVORITE;
    // actionType == com.lormefen.agiletv.presentation.ui.profile.view.ProfileChannelViewFragment.Action.FAVORITE
    boolean actionTypeServiceActionTypeFAVORITE = false;

    // Only FAVORITE leads to onFavorite. Any other action, including null, falls through to
    // onLock, and sourceId is not consulted.
    actionTypeServiceActionTypeFAVORITE = (actionType) == (ServiceActionTypeFAVORITE);
    if (actionTypeServiceActionTypeFAVORITE) {

      // With no listener the click is dropped. The channel is passed on as read and may be null.
      listenerJavaLangObjectNull = (listener) != (null);
      if (listenerJavaLangObjectNull) {

        listener.onFavorite(channel);
      }
    }
    else {

      listenerJavaLangObjectNull = (listener) != (null);
      if (listenerJavaLangObjectNull) {

        listener.onLock(channel);
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): actionType
      flag 1 (0x2L): listener
      flag 2 (0x4L): channel
      flag 3 (0x8L): null
    flag mapping end*/
}
