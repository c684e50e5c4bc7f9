// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** An axis: its line, labels, grid lines and limit lines. */
public abstract class AxisBase extends ComponentBase {

  private final List<LimitLine> limitLines = new ArrayList<>();
  private boolean drawGridLines = true;
  private boolean drawLabels = true;
  private boolean drawAxisLine = true;

  public void setDrawGridLines(boolean enabled) {
    this.drawGridLines = enabled;
  }

  public void setDrawLabels(boolean enabled) {
    this.drawLabels = enabled;
  }

  public void setDrawAxisLine(boolean enabled) {
    this.drawAxisLine = enabled;
  }

  public void addLimitLine(LimitLine limitLine) {
    limitLines.add(limitLine);
  }

  public void removeLimitLine(LimitLine limitLine) {
    limitLines.remove(limitLine);
  }
}
