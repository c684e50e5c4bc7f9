// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

/** Miscellaneous helpers. */
public final class Util {

  public static final int SDK_INT = Build.VERSION.SDK_INT;

  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private Util() {}

  public static boolean areEqual(Object o1, Object o2) {
    return o1 == null ? o2 == null : o1.equals(o2);
  }

  /** Casts away nullness; no check. */
  @SuppressWarnings("TypeParameterUnusedInFormals")
  public static <T> T castNonNull(T value) {
    return value;
  }

  public static int ceilDivide(int numerator, int denominator) {
    return (numerator + denominator - 1) / denominator;
  }

  public static long ceilDivide(long numerator, long denominator) {
    return (numerator + denominator - 1) / denominator;
  }

  public static String fromUtf8Bytes(byte[] bytes) {
    return new String(bytes, UTF_8);
  }

  public static String fromUtf8Bytes(byte[] bytes, int offset, int length) {
    return new String(bytes, offset, length, UTF_8);
  }

  public static byte[] getUtf8Bytes(String value) {
    return value.getBytes(UTF_8);
  }

  /** The four characters of {@code string} as a big-endian int. */
  public static int getIntegerCodeForString(String string) {
    int length = string.length();
    Assertions.checkArgument(length <= 4);
    int result = 0;
    for (int i = 0; i < length; i++) {
      result <<= 8;
      result |= string.charAt(i);
    }
    return result;
  }

  /** The looper of the current thread, or the main looper. */
  public static Looper getLooper() {
    Looper myLooper = Looper.myLooper();
    return myLooper != null ? myLooper : Looper.getMainLooper();
  }

  public static String getUserAgent(Context context, String applicationName) {
    String versionName;
    try {
      String packageName = context.getPackageName();
      PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
      versionName = info.versionName;
    } catch (PackageManager.NameNotFoundException | RuntimeException e) {
      versionName = "?";
    }
    // The version tag is fixed text here, while ExoPlayer appends its
    // ExoPlayerLibraryInfo.VERSION_SLASHY constant.
    return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.11";
  }

  public static boolean isLocalFileUri(Uri uri) {
    String scheme = uri.getScheme();
    return TextUtils.isEmpty(scheme) || "file".equals(scheme);
  }

  /** Lower-case ISO 639 code; 3-letter codes with a 2-letter equivalent are shortened. */
  public static String normalizeLanguageCode(String language) {
    if (language == null) {
      return null;
    }
    String normalized = language.replace('_', '-');
    if (normalized.isEmpty() || "und".equals(normalized)) {
      return normalized;
    }
    normalized = normalized.toLowerCase(Locale.US);
    String main = normalized.split("-", 2)[0];
    if (main.length() == 3) {
      for (String iso2 : Locale.getISOLanguages()) {
        try {
          if (main.equals(new Locale(iso2).getISO3Language())) {
            return iso2 + normalized.substring(main.length());
          }
        } catch (java.util.MissingResourceException e) {
          // No 3-letter code for this one.
        }
      }
      if ("fre".equals(main)) return "fr" + normalized.substring(3);
      if ("ger".equals(main)) return "de" + normalized.substring(3);
      if ("dut".equals(main)) return "nl" + normalized.substring(3);
      if ("chi".equals(main)) return "zh" + normalized.substring(3);
      if ("cze".equals(main)) return "cs" + normalized.substring(3);
      if ("gre".equals(main)) return "el" + normalized.substring(3);
      if ("rum".equals(main)) return "ro" + normalized.substring(3);
      if ("slo".equals(main)) return "sk" + normalized.substring(3);
      if ("alb".equals(main)) return "sq" + normalized.substring(3);
      if ("ice".equals(main)) return "is" + normalized.substring(3);
      if ("mac".equals(main)) return "mk" + normalized.substring(3);
      if ("per".equals(main)) return "fa" + normalized.substring(3);
      if ("arm".equals(main)) return "hy" + normalized.substring(3);
      if ("baq".equals(main)) return "eu" + normalized.substring(3);
      if ("geo".equals(main)) return "ka" + normalized.substring(3);
      if ("wel".equals(main)) return "cy" + normalized.substring(3);
    }
    return normalized;
  }

  public static int[] toArray(List<Integer> list) {
    if (list == null) {
      return null;
    }
    int[] array = new int[list.size()];
    for (int i = 0; i < array.length; i++) {
      array[i] = list.get(i);
    }
    return array;
  }

  /** The physical size of the default display (pixels). */
  public static Point getCurrentDisplayModeSize(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Point size = new Point();
    // A missing window manager gives a 0×0 point in this stub.
    if (windowManager == null) {
      return size;
    }
    // This stub reads the default display directly, while ExoPlayer first checks TV display-size
    // system properties before falling back to the display mode.
    Display display = windowManager.getDefaultDisplay();
    if (SDK_INT >= 23) {
      Display.Mode mode = display.getMode();
      size.x = mode.getPhysicalWidth();
      size.y = mode.getPhysicalHeight();
    } else {
      display.getRealSize(size);
    }
    return size;
  }

}
