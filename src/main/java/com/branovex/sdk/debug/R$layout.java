/*
 * Mutable static int identifiers for layouts: list items for downloads, renditions, stats and
 * track selection, a single list, and a chart layout.
 */
package com.branovex.sdk.debug;

public abstract class R$layout {
	public static int cl_downloads_list_item = 2131558442;
	public static int cl_rendition_list_item = 2131558449;
	public static int cl_single_list = 2131558450;
	public static int cl_stats_list_item = 2131558451;
	public static int cl_trackselection_list_item = 2131558453;
	public static int debug_charts_layout = 2131558459;
}
