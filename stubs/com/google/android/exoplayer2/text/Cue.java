// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.text;

import android.graphics.Bitmap;
import android.text.Layout;

/** A cue: text or a bitmap, with its placement (fractions of the viewport, or {@link #DIMEN_UNSET}). */
public final class Cue {

  public static final float DIMEN_UNSET = -Float.MAX_VALUE;
  public static final int TYPE_UNSET = Integer.MIN_VALUE;
  public static final int ANCHOR_TYPE_START = 0;
  public static final int LINE_TYPE_FRACTION = 0;

  /**
   * The library's Cue also carries window colour and text size fields, which this stub omits.
   */
  public final CharSequence text;
  public final Layout.Alignment textAlignment;
  public final Bitmap bitmap;
  public final float line;
  public final int lineType;
  public final int lineAnchor;
  public final float position;
  public final int positionAnchor;
  public final float size;
  public final float bitmapHeight;

  public Cue(CharSequence text) {
    this(text, null, null, DIMEN_UNSET, TYPE_UNSET, TYPE_UNSET, DIMEN_UNSET, TYPE_UNSET, DIMEN_UNSET, DIMEN_UNSET);
  }

  public Cue(Bitmap bitmap, float horizontalPosition, int horizontalPositionAnchor, float verticalPosition,
      int verticalPositionAnchor, float width, float height) {
    this(null, null, bitmap, verticalPosition, LINE_TYPE_FRACTION, verticalPositionAnchor, horizontalPosition,
        horizontalPositionAnchor, width, height);
  }

  private Cue(CharSequence text, Layout.Alignment textAlignment, Bitmap bitmap, float line, int lineType,
      int lineAnchor, float position, int positionAnchor, float size, float bitmapHeight) {
    this.text = text;
    this.textAlignment = textAlignment;
    this.bitmap = bitmap;
    this.line = line;
    this.lineType = lineType;
    this.lineAnchor = lineAnchor;
    this.position = position;
    this.positionAnchor = positionAnchor;
    this.size = size;
    this.bitmapHeight = bitmapHeight;
  }
}
