// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): own code written from the
// project's callers. The charts are plain views that keep their data and settings; they draw nothing.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

/** One entry of a legend: a label and the form drawn before it. */
public class LegendEntry {

  public String label;
  public Legend.LegendForm form;
  /** NaN takes the legend's size. */
  public float formSize;
  /** NaN takes the legend's line width. */
  public float formLineWidth;
  public DashPathEffect formLineDashEffect;
  public int formColor;

  public LegendEntry(String label, Legend.LegendForm form, float formSize, float formLineWidth,
      DashPathEffect formLineDashEffect, int formColor) {
    this.label = label;
    this.form = form;
    this.formSize = formSize;
    this.formLineWidth = formLineWidth;
    this.formLineDashEffect = formLineDashEffect;
    this.formColor = formColor;
  }
}
