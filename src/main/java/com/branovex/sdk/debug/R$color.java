/*
 * Three mutable static int identifiers for debug downloads-list colours, one each for audio,
 * manifest and video.
 */
package com.branovex.sdk.debug;

public abstract class R$color {
	public static int cl_debug_downloads_list_audio = 2131099732;
	public static int cl_debug_downloads_list_manifest = 2131099733;
	public static int cl_debug_downloads_list_video = 2131099734;
}
