/*
 * Parses server date strings in RFC 1123 form into epoch milliseconds, returning -1 on any parse
 * failure.
 */
package com.branovex.android.utils;

import com.google.android.exoplayer2.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class DateUtils {

    private static final SimpleDateFormat DATE_FORMAT_SERVER_DATE =
            new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

    /**
     * Synchronized because the one shared SimpleDateFormat keeps mutable parse state.
     */
    public static synchronized long parseServerDate(String rfc1123DateStr) {
        try {
            return DATE_FORMAT_SERVER_DATE.parse(rfc1123DateStr).getTime();
        } catch (Exception e) {
            Log.w("DateUtils", "Could not parse origin Date: " + e);
            return -1;
        }
    }

}
