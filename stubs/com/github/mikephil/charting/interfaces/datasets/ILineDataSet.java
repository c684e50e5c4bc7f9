// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.interfaces.datasets;

/** A series drawn as a line. */
public interface ILineDataSet {

  int getEntryCount();

  /** Recomputes the value range from the entries. */
  void calcMinMax();
}
