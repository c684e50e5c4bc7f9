// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.data;

/** The bar series of a bar chart. */
public class BarData extends ChartData<BarDataSet> {

  public BarData(BarDataSet... dataSets) {
    super(listOf(dataSets));
  }

  @Override
  public void notifyDataChanged() {
    for (BarDataSet dataSet : dataSets) {
      dataSet.calcMinMax();
    }
  }
}
