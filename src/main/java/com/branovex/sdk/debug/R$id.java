/*
 * Mutable static int identifiers, one per named element such as plots, labels, a colorizer and a
 * recycler view, kept together in one holder class.
 */
package com.branovex.sdk.debug;

public abstract class R$id {
	public static int attempts = 2131361930;
	public static int bitrate = 2131361946;
	public static int buffer = 2131361997;
	public static int color = 2131362099;
	public static int colorizer = 2131362100;
	public static int description = 2131362167;
	public static int format = 2131362295;
	public static int label = 2131362384;
	public static int mediaSegment = 2131362462;
	public static int mediaTimes = 2131362463;
	public static int metricPlot = 2131362477;
	public static int metricPlotABR = 2131362478;
	/**
	 * The ids are plain non-final fields, so a reassignment anywhere changes what every later
	 * reader sees.
	 */
	public static int presto_debug_overlay_view = 2131362699;
	public static int reason = 2131362749;
	public static int recyclerView = 2131362754;
	public static int speed = 2131362873;
	public static int statePlot = 2131362893;
	public static int time = 2131362967;
	public static int type = 2131363022;
}
