/*
 * Base binding for a logo layout. It exposes the logo ImageView and the root ConstraintLayout as
 * final fields and holds a nullable SafeMode flag. ViewLogoBindingImpl implements the abstract
 * setter, which also requests a rebind.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewLogoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgLogoAgile;
    @NonNull
    public final ConstraintLayout logoLayout;
    @Bindable
    protected Boolean mSafeMode;
    protected ViewLogoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgLogoAgile,
        ConstraintLayout logoLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgLogoAgile = imgLogoAgile;
        this.logoLayout = logoLayout;
    }

  public Boolean getSafeMode() {
    return mSafeMode;
  }

  public abstract void setSafeMode(Boolean safeMode);
}
