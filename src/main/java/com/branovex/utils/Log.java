/*
 * Static logging facade whose v, d, i, w and e methods all funnel into one private log method,
 * which drops messages below logLevel and forwards the rest to android.util.Log, with or without a
 * Throwable. The return value is whatever android.util.Log returns, or 0 when nothing was written.
 */
package com.branovex.utils;

import java.util.List;

public abstract class Log {

    /**
     * Minimum priority written; VERBOSE is the lowest Android priority, so with this value every
     * level passes the filter.
     */
    private static int logLevel = android.util.Log.VERBOSE;

    private static List<Object> loggers;

    public static int v(String tag, String msg) {
        return log(android.util.Log.VERBOSE, tag, msg, null);
    }

    public static int d(String tag, String msg) {
        return log(android.util.Log.DEBUG, tag, msg, null);
    }

    public static int i(String tag, String msg) {
        return log(android.util.Log.INFO, tag, msg, null);
    }

    public static int w(String tag, String msg) {
        return log(android.util.Log.WARN, tag, msg, null);
    }

    public static int e(String tag, String msg) {
        return log(android.util.Log.ERROR, tag, msg, null);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return log(android.util.Log.DEBUG, tag, msg, tr);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return log(android.util.Log.ERROR, tag, msg, tr);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return log(android.util.Log.WARN, tag, msg, tr);
    }

    private static int log(int priority, String tag, String msg, Throwable tr) {
        List<Object> loggers = Log.loggers;
        if (loggers != null) {
            for (Object logger : loggers) {
                // registered loggers are not supported
                throw new NullPointerException();
            }
        }

        // The android.util.Log constants rise from VERBOSE to ERROR, so this comparison keeps the
        // given level and everything above it.
        if (priority >= logLevel) {
            if (tr == null) {
                if (priority == android.util.Log.VERBOSE) {
                    return android.util.Log.v(tag, msg);
                } else if (priority == android.util.Log.DEBUG) {
                    return android.util.Log.d(tag, msg);
                } else if (priority == android.util.Log.INFO) {
                    return android.util.Log.i(tag, msg);
                } else if (priority == android.util.Log.WARN) {
                    return android.util.Log.w(tag, msg);
                } else if (priority == android.util.Log.ERROR) {
                    return android.util.Log.e(tag, msg);
                }
            } else {
                if (priority == android.util.Log.VERBOSE) {
                    return android.util.Log.v(tag, msg, tr);
                } else if (priority == android.util.Log.DEBUG) {
                    return android.util.Log.d(tag, msg, tr);
                } else if (priority == android.util.Log.INFO) {
                    return android.util.Log.i(tag, msg, tr);
                } else if (priority == android.util.Log.WARN) {
                    return android.util.Log.w(tag, msg, tr);
                } else if (priority == android.util.Log.ERROR) {
                    return android.util.Log.e(tag, msg, tr);
                }
            }
        }
        // Reached when the priority is filtered out or matches none of the five handled levels,
        // such as ASSERT.
        return 0;
    }
}
