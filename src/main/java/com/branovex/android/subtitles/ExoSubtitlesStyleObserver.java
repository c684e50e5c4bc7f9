package com.branovex.android.subtitles;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.google.android.exoplayer2.ui.SubtitleView;

/**
 * Applies a {@link SubtitlesStyle} to ExoPlayer's {@link SubtitleView}: text size and color,
 * typeface, window color, margins and the edge, drawn as a text shadow. A null style restores
 * the view's own look.
 */
public class ExoSubtitlesStyleObserver implements SubtitlesStyleObserver {

    private final SubtitleView view;
    private final float defaultTextSizePx;

    public ExoSubtitlesStyleObserver(SubtitleView view) {
        this.view = view;
        this.defaultTextSizePx = view.getTextSize();
    }

    @Override
    public void onStyleChange(SubtitlesStyle style) {
        if (style == null) {
            style = new SubtitlesStyle();
        }
        float textSizePx = defaultTextSizePx * style.fontScale;
        // An explicit size is a percentage of the view height, once the view has one.
        if (style.hasFontSize && view.getHeight() > 0) {
            textSizePx = view.getHeight() * style.fontSize / 100f;
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        view.setTextColor(style.hasForegroundColor ? style.foregroundColor : SubtitlesStyle.DEFAULT_FOREGROUND_COLOR);
        view.setBackgroundColor(style.hasWindowColor ? style.windowColor : Color.TRANSPARENT);
        view.setTypeface(style.hasTypeface ? style.typeface : Typeface.DEFAULT);
        view.setPadding(style.leftMargin, style.topMargin, style.rightMargin, style.bottomMargin);

        int edgeColor = style.hasEdgeColor ? style.edgeColor : SubtitlesStyle.DEFAULT_EDGE_COLOR;
        float thickness = style.hasEdgeThickness ? style.edgeThickness : SubtitlesStyle.DEFAULT_EDGE_THICKNESS;
        float blur = style.hasEdgeBlurRadius ? style.edgeBlurRadius : SubtitlesStyle.DEFAULT_EDGE_BLUR_RADIUS;
        switch (style.edgeType) {
            case 1: // outline
                view.setShadowLayer(Math.max(thickness, blur) + 1, 0, 0, edgeColor);
                break;
            case 2: // drop shadow
                view.setShadowLayer(Math.max(blur, 5), 3, 3, edgeColor);
                break;
            case 3: // raised
                view.setShadowLayer(1, -thickness, -thickness, edgeColor);
                break;
            case 4: // depressed
                view.setShadowLayer(1, thickness, thickness, edgeColor);
                break;
            default:
                view.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                break;
        }
    }
}
