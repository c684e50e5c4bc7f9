// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** The legend of a chart: from the data sets, or the custom entries given. */
public class Legend extends ComponentBase {

  /** The shape drawn before a legend entry. */
  public enum LegendForm {
    DEFAULT
  }

  private List<LegendEntry> customEntries;

  /** Shows these entries instead of those of the data sets. */
  public void setCustom(List<LegendEntry> entries) {
    this.customEntries = new ArrayList<>(entries);
  }
}
