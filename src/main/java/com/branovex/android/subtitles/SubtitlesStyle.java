package com.branovex.android.subtitles;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * How subtitles are drawn: font, size, margins, colors and edge. Each override that has a
 * {@code has...} flag only applies while its flag is set; otherwise the subtitle's own value is
 * used. Hand a style to {@code PlayerController.setSubtitlesStyle}; it is read when it is set.
 */
public class SubtitlesStyle {

    public static final float DEFAULT_FONT_SCALE = 1f;
    public static final boolean DEFAULT_DRAW_BEYOND_VIDEO_AREA = false;
    public static final int DEFAULT_BOTTOM_MARGIN = 0;
    public static final int DEFAULT_TOP_MARGIN = 0;
    public static final int DEFAULT_LEFT_MARGIN = 0;
    public static final int DEFAULT_RIGHT_MARGIN = 0;
    public static final int DEFAULT_FOREGROUND_COLOR = Color.WHITE;
    public static final int DEFAULT_BACKGROUND_COLOR = Color.BLACK;
    public static final int DEFAULT_EDGE_COLOR = Color.BLACK;
    public static final int DEFAULT_EDGE_THICKNESS = 1;
    public static final int DEFAULT_EDGE_BLUR_RADIUS = 0;
    public static final int DEFAULT_WINDOW_COLOR = Color.TRANSPARENT;
    public static final int DEFAULT_REGION_COLOR = Color.TRANSPARENT;
    /**
     * No edge. 1 is an outline, 2 a drop shadow, 3 raised and 4 depressed.
     */
    public static final int DEFAULT_EDGE_TYPE = 0;

    /**
     * Scales the subtitle's own font size; any other value than 1 reflows the text.
     */
    public float fontScale = DEFAULT_FONT_SCALE;
    /**
     * Font size in percent of the video height, used when {@link #hasFontSize} is set.
     */
    public int fontSize;
    public boolean hasFontSize;
    /**
     * Lets subtitles use the whole view instead of only the video area.
     */
    public boolean drawBeyondVideoArea = DEFAULT_DRAW_BEYOND_VIDEO_AREA;
    public int bottomMargin = DEFAULT_BOTTOM_MARGIN;
    public int topMargin = DEFAULT_TOP_MARGIN;
    public int leftMargin = DEFAULT_LEFT_MARGIN;
    public int rightMargin = DEFAULT_RIGHT_MARGIN;
    public int foregroundColor = DEFAULT_FOREGROUND_COLOR;
    public boolean hasForegroundColor;
    public int backgroundColor = DEFAULT_BACKGROUND_COLOR;
    public boolean hasBackgroundColor;
    public int edgeColor = DEFAULT_EDGE_COLOR;
    public boolean hasEdgeColor;
    public int edgeThickness = DEFAULT_EDGE_THICKNESS;
    public boolean hasEdgeThickness;
    public int edgeBlurRadius = DEFAULT_EDGE_BLUR_RADIUS;
    public boolean hasEdgeBlurRadius;
    public int windowColor = DEFAULT_WINDOW_COLOR;
    public boolean hasWindowColor;
    public int regionColor = DEFAULT_REGION_COLOR;
    public boolean hasRegionColor;
    public int edgeType = DEFAULT_EDGE_TYPE;
    /**
     * How bitmap subtitles are scaled to the view; 0 is the default scaling.
     */
    public int imageScalingMode;
    /**
     * Replaces the subtitle's named font while {@link #hasTypeface} is set. Bold and italic still
     * come from the subtitle.
     */
    public Typeface typeface;
    public boolean hasTypeface;
}
