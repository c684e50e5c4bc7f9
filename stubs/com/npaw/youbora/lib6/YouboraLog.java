// Stand-in for the Youbora (NPAW lib6) analytics library: the log level switch only.
package com.npaw.youbora.lib6;

import android.util.Log;

public final class YouboraLog {

  public enum Level { SILENT, ERROR, WARNING, NOTICE, DEBUG, VERBOSE }

  private static Level level = Level.ERROR;

  private YouboraLog() {}

  public static void setDebugLevel(Level newLevel) {
    level = newLevel;
  }

  public static Level getDebugLevel() {
    return level;
  }

  static void log(Level messageLevel, String message) {
    if (level != Level.SILENT && messageLevel.ordinal() <= level.ordinal()) {
      Log.println(messageLevel == Level.ERROR ? Log.ERROR : Log.DEBUG, "Youbora", message);
    }
  }

  public static void debug(String message) {
    log(Level.DEBUG, message);
  }
}
