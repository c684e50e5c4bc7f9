/*
 * Draws one subtitle text run onto an Android Canvas at a fixed baseline position, painting an
 * optional edge effect first and the fill text over it. drawText is the entry point; it reads the
 * edge type, edge color, outline sizes and base paint from the shared FontContext. Each edge path
 * copies that paint before changing it, so the shared paint keeps its fill settings for the final
 * draw.
 */
package com.branovex.sdk.subtitles;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.branovex.android.subtitles.SubtitlesStyle;

class TextRenderer {

    private final float x;
    private final float y;
    private final String text;
    private final FontContext fontContext;
    private final Canvas canvas;
    private final SubtitlesStyle overrideStyle;
    /**
     * Device pixels per video pixel horizontally; zero turns off the outline rounding in
     * drawTextOutline.
     */
    private final float videoToDeviceScaleX;


    TextRenderer(float x, float y, String text, FontContext fontContext, Canvas canvas, SubtitlesStyle overrideStyle, float videoToDeviceScaleX) {
        this.x = x;
        this.y = y;
        this.text = text;
        this.fontContext = fontContext;
        this.canvas = canvas;
        this.overrideStyle = overrideStyle;
        this.videoToDeviceScaleX = videoToDeviceScaleX;
    }

    /**
     * Subtracts 16 per level from red, green and blue, clamping at 0 and keeping alpha: level 3
     * turns red 200 into 152 and red 40 into 0.
     */
    static int darkenColor(int color, int darknessLevel) {
        return Color.argb(
                Color.alpha(color),
                Math.max(0, Color.red(color) - 16 * darknessLevel),
                Math.max(0, Color.green(color) - 16 * darknessLevel),
                Math.max(0, Color.blue(color) - 16 * darknessLevel));
    }

    private void drawTextFragmentEdge(int edgeType, int edgeColor) {
        final TextPaint paint = new TextPaint(fontContext.textPaint);
        // Edge types not listed here draw nothing, leaving only the fill text.
        switch (edgeType) {
            case SubtitleParserHelper.EDGE_TYPE_OUTLINE:
                drawTextOutline(edgeColor, fontContext.outlineThicknessPx, fontContext.outlineBlurRadiusPx);
                break;
            case SubtitleParserHelper.EDGE_TYPE_DROP_SHADOW:
                // The shadow copy is offset 3 px right and down with blur radius 5; the fill drawn
                // afterwards covers the glyphs so only the shadow shows.
                paint.setShadowLayer(5, 3, 3, edgeColor);
                canvas.drawText(text, x, y, paint);
                break;
            case SubtitleParserHelper.EDGE_TYPE_RAISED: {
                // Raised draws two darker copies below the baseline, the darkest lowest, so the
                // fill looks lifted; depressed uses one copy above it.
                paint.setColor(darkenColor(edgeColor, 3));
                canvas.drawText(text, x, y + 2, paint);
                paint.setColor(darkenColor(edgeColor, 2));
                canvas.drawText(text, x, y + 1, paint);
                break;
            }
            case SubtitleParserHelper.EDGE_TYPE_DEPRESSED: {
                paint.setColor(darkenColor(edgeColor, 3));
                canvas.drawText(text, x, y - 2, paint);
                break;
            }
        }
    }

    private void drawTextOutline(int outlineColor, int outlineThicknessPx, int blurRadiusPx) {
        // An edge color of 0 or a zero thickness draws no outline.
        if (outlineColor == 0 || outlineThicknessPx == 0) {
            return;
        }

        if (text != null && !text.isEmpty()) {

            float outlineThickness = outlineThicknessPx;
            if (videoToDeviceScaleX != 0d) {
                // Scale based on the real size on the screen. In case the subtitles are rendered differently
                // than the video this will ensure that the relative size stays as expected.
                double convertedSize = Math.ceil(outlineThickness * videoToDeviceScaleX) / videoToDeviceScaleX;
                outlineThickness = (float) convertedSize;
            }

            // Stroke is "centered" on the path so it will add half the stroke width on each side
            final float strokeWidth = outlineThickness * 2f;
            final TextPaint paint = new TextPaint(fontContext.textPaint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(outlineColor);

            canvas.drawText(this.text, x, y, paint);
        }
    }


    void drawText() {
        if (text != null && !text.isEmpty()) {
            drawTextFragmentEdge(fontContext.edgeType, fontContext.outlineColorARGB);
            // The fill is drawn last so it sits over any edge drawn just before.
            canvas.drawText(text, x, y, fontContext.textPaint);
        }
    }

}
