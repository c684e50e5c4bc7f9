// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled series of entries. The list given is the one kept (not a copy): entries added to the
 * data set go into it, and changes made to it show in the data set.
 */
public abstract class DataSet<T extends Entry> {

  protected final List<T> values;
  private String label;
  private List<Integer> colors = new ArrayList<>();
  private boolean drawValues = true;
  private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
  private float yMin = Float.MAX_VALUE;
  private float yMax = -Float.MAX_VALUE;

  public DataSet(List<T> values, String label) {
    this.values = values != null ? values : new ArrayList<T>();
    this.label = label;
    colors.add(Color.rgb(140, 234, 255));
    calcMinMax();
  }

  public int getEntryCount() {
    return values.size();
  }

  public void addEntry(T entry) {
    values.add(entry);
    calcMinMax(entry);
  }

  /** Adds {@code entry} before the first entry with a greater x. */
  public void addEntryOrdered(T entry) {
    int index = values.size();
    while (index > 0 && values.get(index - 1).getX() > entry.getX()) {
      index--;
    }
    values.add(index, entry);
    calcMinMax(entry);
  }

  /** Removes the first entry; false when there is none. */
  public boolean removeFirst() {
    if (values.isEmpty()) {
      return false;
    }
    values.remove(0);
    calcMinMax();
    return true;
  }

  /** Removes the last entry; false when there is none. */
  public boolean removeLast() {
    if (values.isEmpty()) {
      return false;
    }
    values.remove(values.size() - 1);
    calcMinMax();
    return true;
  }

  /** Recomputes the value range from the entries. */
  public void calcMinMax() {
    yMin = Float.MAX_VALUE;
    yMax = -Float.MAX_VALUE;
    for (T entry : values) {
      calcMinMax(entry);
    }
  }

  private void calcMinMax(T entry) {
    yMin = Math.min(yMin, entry.getY());
    yMax = Math.max(yMax, entry.getY());
  }

  public void setColor(int color) {
    colors = new ArrayList<>();
    colors.add(color);
  }

  public void setColors(List<Integer> colors) {
    this.colors = new ArrayList<>(colors);
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setDrawValues(boolean enabled) {
    this.drawValues = enabled;
  }

  public void setAxisDependency(YAxis.AxisDependency dependency) {
    this.axisDependency = dependency;
  }
}
