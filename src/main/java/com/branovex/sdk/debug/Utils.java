/*
 * Static helpers that turn player data into short display strings and colours for debug views:
 * key/value pairs, decoder counters, media times, byte ranges, formats, data types and track ids.
 * No method keeps state between calls.
 */
package com.branovex.sdk.debug;

import android.graphics.Color;

import com.branovex.utils.StringUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class Utils {
	/**
	 * Appends " key:value" with a leading space so repeated calls build one line; null objects and
	 * empty toString results are skipped.
	 */
	static void append(String key, Object obj, StringBuilder sb) {
		String value = obj == null ? null : obj.toString();
		if (obj != null && !value.isEmpty()) {
			sb.append(" ");
			sb.append(key);
			sb.append(":");
			sb.append(value);
		}
	}

	static String decoderCountersToString(DecoderCounters counters) {
		return "Init Count " + counters.decoderInitCount +
				", Release Count " + counters.decoderReleaseCount +
				", Dropped Out-Buffers " + counters.droppedBufferCount +
				", Dropped to i-Frames " + counters.droppedToKeyframeCount +
				", Dropped Max Consecutive Buffer " + counters.maxConsecutiveDroppedBufferCount +
				", Input Buffer " + counters.inputBufferCount +
				", Output Buffer " + counters.renderedOutputBufferCount +
				", Skipped Input Buffer " + counters.skippedInputBufferCount +
				", Skipped Output Buffer " + counters.skippedOutputBufferCount;
	}

	/**
	 * The same width, height and bitrate always give the same half-transparent colour, taken from
	 * the low 24 bits of the string's hash.
	 */
	public static int format2Color(Format format) {
		String sizeAndBitrate = StringUtils.format(Locale.ENGLISH, "%dx%d@%d", format.width, format.height, format.bitrate);
		int buffColor = sizeAndBitrate.hashCode();
		return Color.argb(128, Color.red(buffColor), Color.green(buffColor), Color.blue(buffColor));
	}

	/**
	 * Empty for a negative start; the second part is the duration, not an end time, and is shown
	 * only when positive.
	 */
	static String mediaTimesToString(long startTimeMs, long durationMs) {
		String mediaTimes = "";
		if (startTimeMs >= 0) {
			mediaTimes = StringUtils.stringForTime(startTimeMs, TimeUnit.MILLISECONDS);
			if (durationMs > 0) {
				mediaTimes += "-" + StringUtils.stringForTime(durationMs, TimeUnit.MILLISECONDS);
			}
		}
		return mediaTimes;
	}

	/**
	 * For example, -3723004 ms is 3723 s and 4 ms, giving -01:02:03.004; under an hour the hours
	 * field is dropped, giving MM:SS.mmm, with digits in the default locale.
	 */
	static String millisecondTimeToString(long mills) {
		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb, Locale.getDefault());
		long secs = Math.abs(mills) / 1000;
		long ms = Math.abs(mills) % 1000;

		if (mills < 0) {
			sb.append("-");
		}
		long seconds = secs % 60;
		long minutes = (secs / 60) % 60;
		long hours = secs / 3600;
		if (hours > 0) {
			formatter.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, ms);
		} else {
			formatter.format("%02d:%02d.%03d", minutes, seconds, ms);
		}
		return sb.toString();
	}

	/**
	 * Inclusive byte range: position 100 with length 50 gives 100-149, and an unset length gives
	 * the open-ended 100-. A spec at position 0 with unset length gives an empty string.
	 */
	static String rangeRequestToString(DataSpec dataSpec) {
		String str = "";
		if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
			str += dataSpec.position + "-";
			if (dataSpec.length != C.LENGTH_UNSET) {
				str += dataSpec.position + dataSpec.length - 1;
			}
		}
		return str;
	}

	/**
	 * Empty for a null format or non-positive dimensions, otherwise WxH @ bitrate.
	 */
	static String videoFormatToString(Format format) {
		String format2String = "";
		if (format != null && format.width > 0 && format.height > 0) {
			format2String += format.width + "x" + format.height;
			format2String += " @ " + StringUtils.stringForBitrate(format.bitrate);
		}

		return format2String;
	}

	/**
	 * Values without a case come back as "unknown-" followed by the number.
	 */
	static String dataTypeToString(int dataType) {
		switch (dataType) {
			case C.DATA_TYPE_UNKNOWN:
				return "unknown";
			case C.DATA_TYPE_MEDIA:
				return "media";
			case C.DATA_TYPE_MEDIA_INITIALIZATION:
				return "media-init";
			case C.DATA_TYPE_DRM:
				return "drm";
			case C.DATA_TYPE_MANIFEST:
				return "manifest";
			case 5:
				return "time-sync";
			default:
				return "unknown-" + dataType;
		}
	}

	/**
	 * Ids outside 0 to 4 map to "unknown".
	 */
	static String trackIdToString(int id) {
		switch (id) {
			case 0:
				return "video";
			case 1:
				return "audio";
			case 2:
				return "text";
			case 3:
				return "meta-data";
			case 4:
				return "audio-dts";
			default:
				return "unknown";
		}
	}

}
