// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/** A chart with an x axis, a left and a right y axis and a legend, showing one {@link ChartData}. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

  private final XAxis xAxis = new XAxis();
  private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
  private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
  private final Legend legend = new Legend();
  private Description description = new Description();
  private T data;
  private boolean touchEnabled = true;
  private boolean drawGridBackground;
  private boolean drawBorders;

  public BarLineChartBase(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setData(T data) {
    this.data = data;
  }

  public XAxis getXAxis() {
    return xAxis;
  }

  public YAxis getAxisLeft() {
    return axisLeft;
  }

  public YAxis getAxisRight() {
    return axisRight;
  }

  public Legend getLegend() {
    return legend;
  }

  /** A null description shows none. */
  public void setDescription(Description description) {
    this.description = description;
  }

  public void setTouchEnabled(boolean enabled) {
    this.touchEnabled = enabled;
  }

  public void setDrawGridBackground(boolean enabled) {
    this.drawGridBackground = enabled;
  }

  public void setDrawBorders(boolean enabled) {
    this.drawBorders = enabled;
  }

  /** Tells the chart that its data changed: the data recomputes its value ranges. */
  public void notifyDataSetChanged() {
    if (data != null) {
      data.notifyDataChanged();
    }
  }
}
