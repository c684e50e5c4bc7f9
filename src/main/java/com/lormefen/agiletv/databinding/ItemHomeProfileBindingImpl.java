/*
 * Binds one home profile row. Each setter records a bit in mDirtyFlags and requests a rebind;
 * executeBindings later copies the SettingAction's label, info text, icon and arrow flag into the
 * views and wires the row's click. The click goes through the OnClickListener wrapper back into
 * _internalCallbackOnClick, which passes the current SettingAction to the current listener.
 */
package com.lormefen.agiletv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.commons.R;
import com.lormefen.agiletv.generated.callback.OnClickListener;
import com.lormefen.agiletv.presentation.common.SettingsItemListener;
import com.lormefen.agiletv.presentation.ui.profile.item.SettingAction;

public class ItemHomeProfileBindingImpl extends ItemHomeProfileBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Single click wrapper with source id 1, created once in the constructor and attached to the row
   * only on a full rebind.
   */
  @NonNull
  private final android.view.View.OnClickListener mCallback20;

  // one bit per variable; 0x4L marks a full rebind
  private long mDirtyFlags = -1L;

  public ItemHomeProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Five binding slots, indexes 0 to 4; with no includes and no id map, every view is found
    // through its layout tag.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemHomeProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        );
    this.clHomeItemProfile.setTag(null);
    this.imgItemHomeProfile.setTag(null);
    this.txtInfo.setTag(null);
    this.txtItemHomeProfile.setTag(null);
    this.txtItemIcon.setTag(null);
    setRootTag(root);
    // listeners
    mCallback20 = new OnClickListener(this, 1);
    // Must follow the creation of mCallback20, because the first pass sees the full-rebind bit and
    // attaches that listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs; 0x4 alone satisfies both the 0x6 and 0x4 checks in
        // executeBindings, so every view is redrawn.
        mDirtyFlags = 4L;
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
      if (43 == variableId) {
        setListener((SettingsItemListener) variable);
      }
      else if (92 == variableId) {
        setSettingAction((SettingAction) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setListener(@Nullable SettingsItemListener Listener) {
    this.mListener = Listener;
    synchronized(this) {
      // No branch of executeBindings tests bit 0x1 on its own, so a new listener redraws nothing;
      // the click handler reads mListener when the click happens.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(43);
    super.requestRebind();
  }
  @Override
  public void setSettingAction(@Nullable SettingAction SettingAction) {
    this.mSettingAction = SettingAction;
    synchronized(this) {
      // Bit 0x2 falls inside the 0x6 mask, so the next pass refreshes label, info, icon and arrow.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(92);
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
      // Taking and clearing the flags under the lock means a setter called while binding runs
      // leaves its bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String informationStr = null;
    boolean visibilityInfo = false;
    int settingLabelInt = 0;
    boolean visibilityArrow = false;
    int settingIconInt = 0;
    com.lormefen.agiletv.presentation.ui.profile.item.SettingAction settingAction = mSettingAction;
    boolean visibilityIcon = false;
    int settingIconInt_1 = 0;

    if ((dirtyFlags & 0x6L) != 0) {



      // With a null action every value keeps its default, so info stays null and the arrow stays
      // hidden.
      if (settingAction != null) {
        // read settingAction.label
        settingLabelInt = settingAction.getLabel();
        // read settingAction.info
        informationStr = settingAction.getInfo();
        // read settingAction.iconRes
        settingIconInt = settingAction.getIconRes();
        // read settingAction.hasArrow
        visibilityArrow = settingAction.getHasArrow();
      }


      // read (settingAction.info != null) && !(settingAction.info.empty)
      visibilityInfo = informationStr != null ? !informationStr.isEmpty() : false;
      // read (settingAction.iconRes) != (-1)
      visibilityIcon = (settingIconInt) != (-1);
      // read (settingAction.iconRes) != (-1) ? settingAction.iconRes : @drawable/default_placeholder_small
      settingIconInt_1 = (settingIconInt) != (-1) ? settingIconInt : R.drawable.default_placeholder_small;
    }
    if ((dirtyFlags & 0x6L) != 0) {

      com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.imgItemHomeProfile, visibilityArrow);
      // Info shows only when it is non-null and non-empty, so null or "" hides txtInfo.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtInfo, informationStr);
      com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.txtInfo, visibilityInfo);
      // The label is a string resource id, so setText(int) resolves it through the view's
      // resources rather than printing the number.
      this.txtItemHomeProfile.setText(settingLabelInt);
      // With iconRes -1 the icon view gets default_placeholder_small but the next line hides it;
      // any other value is shown as given.
      this.txtItemIcon.setImageResource(settingIconInt_1);
      com.lormefen.agiletv.presentation.common.BindingAdapter.changeVisibility(this.txtItemIcon, visibilityIcon);
    }
    if ((dirtyFlags & 0x4L) != 0) {

      // The wrapper never changes, so it is attached only when the full-rebind bit is set.
      this.clHomeItemProfile.setOnClickListener(mCallback20);
    }
  }

  /**
   * Ignores sourceId because only one click source exists. Reads both fields once into locals,
   * drops the click when no listener is set, and may pass a null SettingAction.
   */
  public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
    // localize variables for thread safety
    // listener != null
    boolean listenerJavaLangObjectNull = false;
    // listener
    com.lormefen.agiletv.presentation.common.SettingsItemListener listener = mListener;
    // settingAction
    com.lormefen.agiletv.presentation.ui.profile.item.SettingAction settingAction = mSettingAction;



    listenerJavaLangObjectNull = (listener) != (null);
    if (listenerJavaLangObjectNull) {




      listener.onSettingsItemSelectedProfile(settingAction);
    }
  }
}
