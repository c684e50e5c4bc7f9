// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.data;

/** A bar, stacked from the given values; its y is their sum. */
public class BarEntry extends Entry {

  private float[] vals;

  public BarEntry(float x, float[] vals) {
    super(x, sum(vals));
    this.vals = vals;
  }

  public void setVals(float[] vals) {
    this.vals = vals;
    setY(sum(vals));
  }

  private static float sum(float[] vals) {
    float sum = 0;
    if (vals != null) {
      for (float v : vals) {
        sum += v;
      }
    }
    return sum;
  }
}
