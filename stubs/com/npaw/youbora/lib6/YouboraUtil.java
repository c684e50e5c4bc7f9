// Stand-in for the Youbora (NPAW lib6) analytics library: the rendition string helper.
package com.npaw.youbora.lib6;

import java.util.Locale;

public final class YouboraUtil {

  private YouboraUtil() {}

  /**
   * "WIDTHxHEIGHT@BITRATE" with the bitrate in bps, Kbps or Mbps; the size part is left out when
   * width or height is not positive, the bitrate part when the bitrate is not positive.
   */
  public static String buildRenditionString(int width, int height, double bitrate) {
    StringBuilder out = new StringBuilder();
    if (width > 0 && height > 0) {
      out.append(width).append('x').append(height);
      if (bitrate > 0) out.append('@');
    }
    if (bitrate > 0) {
      if (bitrate < 1e3) {
        out.append(String.format(Locale.US, "%.0fbps", bitrate));
      } else if (bitrate < 1e6) {
        out.append(String.format(Locale.US, "%.0fKbps", bitrate / 1e3));
      } else {
        out.append(String.format(Locale.US, "%.2fMbps", bitrate / 1e6));
      }
    }
    return out.toString();
  }
}
