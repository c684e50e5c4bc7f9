/*
 * Declares the four views and the ClearStackInfo variable for a layout with a button, an image, a
 * title and a description. The subclass implements setCsInfo to store the value and schedule a
 * rebind.
 */
package com.lormefen.agiletv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lormefen.agiletv.presentation.ui.clearstack.model.ClearStackInfo;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentClearStackBinding extends ViewDataBinding {
    public final MaterialButton csButton;
    public final TextView csDescription;
    public final ImageView csImage;
    public final TextView csTitle;
    /**
     * Supplies the title, description and image resource on each binding pass; assign it through
     * setCsInfo so the views refresh.
     */
    @Bindable
    protected ClearStackInfo mCsInfo;

    protected FragmentClearStackBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton csButton, TextView csDescription, ImageView csImage, TextView csTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.csButton = csButton;
        this.csDescription = csDescription;
        this.csImage = csImage;
        this.csTitle = csTitle;
    }

  public ClearStackInfo getCsInfo() {
    return mCsInfo;
  }

  public abstract void setCsInfo(ClearStackInfo csInfo);
}
