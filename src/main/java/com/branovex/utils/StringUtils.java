/*
 * Text formatting helpers: joining strings, locale-fallback formatting, and human-readable byte
 * sizes, bit rates and clock-style times. The time overloads chain from a TimeUnit duration to
 * whole seconds to milliseconds, all ending in stringForTimeMs.
 */
package com.branovex.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class StringUtils {

    public static String join(Collection<String> values, String delimiter) {
        final StringBuilder sb = new StringBuilder();
        final int size = values.size();
        int i = 0;
        for (String value : values) {
            sb.append(value);
            i++;
            // The delimiter goes only between items: ["a","b","c"] with ", " gives "a, b, c", and
            // an empty collection gives "".
            if (i < size) {
                sb.append(delimiter);
            }
        }
        return sb.toString();
    }

    public static String format(Locale locale, String format, Object... args) {
        if (locale != null) {
            try {
                return String.format(locale, format, args);
            } catch (Exception e) {
                Log.w("StringUtils", "Error formatting string with locale: " + locale.getDisplayName() + ", " +
                        e.getMessage());
            }
        }

        // Falls back to the device default locale when the given one is null or formatting with it
        // threw; null is returned if both attempts fail.
        locale = Locale.getDefault();
        if (locale != null) {
            try {
                return String.format(locale, format, args);
            } catch (Exception e) {
                Log.w("StringUtils", "Error formatting string with locale: " + locale.getDisplayName() + ", " +
                        e.getMessage());
            }
        }

        return null;
    }

    public static String stringForBitrate(int bitrate) {
        return stringForBitrate((long) bitrate);
    }

    public static String stringForComputerSize(long bytes) {
        // US symbols keep the decimal separator a dot whatever the device locale; "#.##" drops
        // trailing zeros, so 1536 bytes gives "1.5 KB" and 1073741824 bytes gives "1 GB".
        final DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.US);
        final NumberFormat formatter = new DecimalFormat("#.##", decimalFormatSymbols);

        if (bytes >= 1024) {
            final float kb = ((float) bytes) / 1024;
            if (kb >= 1024 * 1024) {
                final float gb = kb / 1024 / 1024;
                return formatter.format(gb) + " GB";
            } else if (kb >= 1024) {
                final float mb = kb / 1024;
                return formatter.format(mb) + " MB";
            } else {
                return formatter.format(kb) + " KB";
            }
        }
        return new DecimalFormat("#", decimalFormatSymbols).format(bytes) + " bytes";
    }

    public static String stringForBitrate(long bitrate) {
        // Uses decimal steps of 1000, unlike the 1024 steps for sizes: 999 gives "999 bps", 1500
        // gives "1.5 Kbps" and 2500000 gives "2.5 Mbps".
        if (bitrate >= 1000) {
            final float kbps = ((float) bitrate) / 1000;
            if (kbps >= 1000) {
                return String.format(Locale.US, "%.1f Mbps", kbps / 1000);
            } else {
                return String.format(Locale.US, "%.1f Kbps", kbps);
            }
        }
        return bitrate + " bps";
    }

    public static String stringForTime(long duration, TimeUnit timeUnit) {
        // Conversion truncates toward zero, so 1999 ms becomes 1 second.
        final long seconds = TimeUnit.SECONDS.convert(duration, timeUnit);
        return stringForTime(seconds, false);
    }

    public static String stringForTime(long positionSeconds, boolean alwaysShowHours) {
        final long positionMs = positionSeconds * 1000;
        return stringForTimeMs(positionMs, alwaysShowHours, false);
    }

    public static String stringForTimeMs(long timeMs, boolean alwaysShowHours, boolean includeMilliseconds) {
        final StringBuilder sb = new StringBuilder();
        final Formatter f = new Formatter(sb, Locale.getDefault());
        final long milliseconds;
        long totalSeconds;
        // The sign is written to sb before formatting and the Formatter appends to the same
        // builder, so -3723500 ms renders as "-01:02:03", or "-01:02:03.500" with milliseconds.
        if (timeMs < 0) {
            milliseconds = Math.abs(timeMs);
            totalSeconds = milliseconds / 1000;
            sb.append("-");
        } else {
            milliseconds = timeMs;
            totalSeconds = milliseconds / 1000;
        }

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        // Hours are not wrapped at 24, so 90000 seconds gives "25:00:00".
        long hours = totalSeconds / 3600;

        if (!includeMilliseconds) {
            // Hours are shown only when nonzero or forced: 125000 ms gives "02:05", and with
            // alwaysShowHours "00:02:05".
            if (!alwaysShowHours && hours <= 0) {
                return f.format("%02d:%02d", minutes, seconds).toString();
            } else {
                return f.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
            }
        } else {
            long ms = milliseconds % 1000;
            if (!alwaysShowHours && hours <= 0) {
                return f.format("%02d:%02d.%03d", minutes, seconds, ms).toString();
            } else {
                return f.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, ms).toString();
            }
        }
    }
}
