// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

/** A chart of horizontal (possibly stacked) bars. */
public class HorizontalBarChart extends BarLineChartBase<BarData> {

  private boolean drawValueAboveBar = true;

  public HorizontalBarChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setDrawValueAboveBar(boolean enabled) {
    this.drawValueAboveBar = enabled;
  }
}
