/*
 * Declares the state shared by a scan row item binding: five bindable inputs (item click, key-left
 * and key-up listeners, a scale factor and a ScanBO) and four final view references. Getters
 * return the stored fields directly. Every setter is abstract, so the concrete binding stores the
 * value, marks it changed and schedules a rebind.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.domain.model.ScanBO;
import com.lormefen.agiletv.presentation.common.OnKeyLeftListener;
import com.lormefen.agiletv.presentation.common.OnKeyUpListener;
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener;

public abstract class ItemScanBinding extends ViewDataBinding {

    @Bindable
    protected OnRowItemClickListener mOnItemClickListener;
    @Bindable
    protected OnKeyLeftListener mOnKeyLeftListener;
    /**
     * Boxed, so it can hold null, and getScaleFactor returns that null as is.
     */
    @Bindable
    protected Float mScaleFactor;
    @Bindable
    protected OnKeyUpListener mOnKeyUpListener;
    @Bindable
    protected ScanBO mScan;
    @NonNull
    public final ConstraintLayout rootElement;
    @NonNull
    public final CardView scanImage;
    @NonNull
    public final TextView scanSubtitle;
    @NonNull
    public final TextView scanTitle;

    /**
     * The caller supplies views already located in the inflated layout, and each is stored once in
     * a final field. The two TextView arguments share a type, so swapping them would compile but
     * point scanTitle and scanSubtitle at the wrong views.
     */
    protected ItemScanBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootElement, CardView scanImage,
        TextView scanSubtitle, TextView scanTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootElement = rootElement;
        this.scanImage = scanImage;
        this.scanSubtitle = scanSubtitle;
        this.scanTitle = scanTitle;
    }

  public OnRowItemClickListener getOnItemClickListener() {
    return mOnItemClickListener;
  }

  public abstract void setOnItemClickListener(OnRowItemClickListener onItemClickListener);

  public OnKeyLeftListener getOnKeyLeftListener() {
    return mOnKeyLeftListener;
  }

  public abstract void setOnKeyLeftListener(OnKeyLeftListener onKeyLeftListener);

  public Float getScaleFactor() {
    return mScaleFactor;
  }

  public abstract void setScaleFactor(Float scaleFactor);

  public OnKeyUpListener getOnKeyUpListener() {
    return mOnKeyUpListener;
  }

  public abstract void setOnKeyUpListener(OnKeyUpListener onKeyUpListener);

  public ScanBO getScan() {
    return mScan;
  }

  public abstract void setScan(ScanBO scan);
}
