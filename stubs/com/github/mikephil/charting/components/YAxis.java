// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.components;

/** A y axis, on the left or the right of a chart. */
public class YAxis extends AxisBase {

  /** The y axis a data set is plotted against. */
  public enum AxisDependency {
    LEFT,
    RIGHT
  }

  private final AxisDependency position;

  public YAxis(AxisDependency position) {
    this.position = position;
  }
}
