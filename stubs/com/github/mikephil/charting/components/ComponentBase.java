// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A part of a chart that has a text. */
public abstract class ComponentBase {

  private int textColor = Color.BLACK;

  public void setTextColor(int color) {
    this.textColor = color;
  }
}
