// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

/** The line series of a line chart. */
public class LineData extends ChartData<ILineDataSet> {

  public LineData() {
    super(new ArrayList<ILineDataSet>());
  }

  @Override
  public void notifyDataChanged() {
    for (ILineDataSet dataSet : dataSets) {
      dataSet.calcMinMax();
    }
  }
}
