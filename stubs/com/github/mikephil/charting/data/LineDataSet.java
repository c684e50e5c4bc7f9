// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** A series drawn as a line, with a circle at each entry. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

  private int circleColor = Color.rgb(140, 234, 255);
  private float circleRadius = 8f;
  private boolean drawCircleHole = true;
  private boolean drawHighlightIndicators = true;

  public LineDataSet(List<Entry> values, String label) {
    super(values, label);
  }

  public void setCircleColor(int color) {
    this.circleColor = color;
  }

  public void setCircleRadius(float radius) {
    this.circleRadius = radius;
  }

  public void setDrawCircleHole(boolean enabled) {
    this.drawCircleHole = enabled;
  }

  public void setDrawHighlightIndicators(boolean enabled) {
    this.drawHighlightIndicators = enabled;
  }
}
