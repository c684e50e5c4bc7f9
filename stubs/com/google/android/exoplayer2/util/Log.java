// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.util;

/** Logging through {@link android.util.Log}, with a minimum level. */
public final class Log {

  public static final int LOG_LEVEL_ALL = 0;
  public static final int LOG_LEVEL_INFO = 1;
  public static final int LOG_LEVEL_WARNING = 2;
  public static final int LOG_LEVEL_ERROR = 3;
  public static final int LOG_LEVEL_OFF = Integer.MAX_VALUE;

  private static int logLevel = LOG_LEVEL_ALL;

  private Log() {}

  public static void setLogLevel(int level) {
    logLevel = level;
  }

  public static void v(String tag, String message) {
    if (logLevel == LOG_LEVEL_ALL) android.util.Log.v(tag, message);
  }

  public static void d(String tag, String message) {
    if (logLevel == LOG_LEVEL_ALL) android.util.Log.d(tag, message);
  }

  public static void i(String tag, String message) {
    if (logLevel <= LOG_LEVEL_INFO) android.util.Log.i(tag, message);
  }

  public static void w(String tag, String message) {
    if (logLevel <= LOG_LEVEL_WARNING) android.util.Log.w(tag, message);
  }

  /**
   * Passes the throwable to android.util.Log. The library's Log folds it into the message text
   * instead and can leave stack traces out.
   */
  public static void w(String tag, String message, Throwable throwable) {
    if (logLevel <= LOG_LEVEL_WARNING) android.util.Log.w(tag, message, throwable);
  }

  public static void e(String tag, String message) {
    if (logLevel <= LOG_LEVEL_ERROR) android.util.Log.e(tag, message);
  }

  public static void e(String tag, String message, Throwable throwable) {
    if (logLevel <= LOG_LEVEL_ERROR) android.util.Log.e(tag, message, throwable);
  }
}
