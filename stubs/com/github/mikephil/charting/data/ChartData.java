// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The data sets a chart shows. */
public abstract class ChartData<T> {

  protected final List<T> dataSets;

  protected ChartData(List<T> dataSets) {
    this.dataSets = dataSets;
  }

  public List<T> getDataSets() {
    return dataSets;
  }

  public void addDataSet(T dataSet) {
    if (dataSet != null) {
      dataSets.add(dataSet);
    }
  }

  /** Removes the data set at {@code index}; false when there is none. */
  public boolean removeDataSet(int index) {
    if (index < 0 || index >= dataSets.size()) {
      return false;
    }
    dataSets.remove(index);
    return true;
  }

  /** Recomputes the value ranges after the data sets changed. */
  public abstract void notifyDataChanged();

  static <T> List<T> listOf(T[] dataSets) {
    List<T> list = new ArrayList<>();
    for (T dataSet : dataSets) {
      list.add(dataSet);
    }
    return list;
  }
}
