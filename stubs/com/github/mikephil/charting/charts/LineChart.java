// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

/** A chart of lines. */
public class LineChart extends BarLineChartBase<LineData> {

  public LineChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
