// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A line across the chart at a value of an axis, with a label. */
public class LimitLine extends ComponentBase {

  private final float limit;
  private final String label;
  private int lineColor = Color.RED;
  private float lineWidth = 2f;

  public LimitLine(float limit, String label) {
    this.limit = limit;
    this.label = label;
  }

  public void setLineColor(int color) {
    this.lineColor = color;
  }

  public void setLineWidth(float width) {
    this.lineWidth = width;
  }
}
