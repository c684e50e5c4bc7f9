/*
 * Wraps the canvas that subtitles are drawn onto and passes drawing calls from the parser helper
 * on to it. Each call is guarded, so nothing happens while no canvas is set. SubtitlesView sets
 * the canvas before each render pass and supplies the fitted video size, which drawTextFragment
 * turns into a scale factor for text. The style override set through onStyleChange is passed to
 * every text fragment. The line and rectangle paints are reused across calls, so their color,
 * alpha and style are set again on every draw.
 */
package com.branovex.sdk.subtitles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.branovex.android.subtitles.SubtitlesStyle;

class SubtitlesRenderContext {
    private final Paint linePaint;
    private final Paint rectPaint;
    final Context context;

    /**
     * Null until setCanvas is first called; while null, every drawing method returns without
     * effect and the size getters report 0.
     */
    private Canvas subtitlesCanvas;
    private int videoWidth = 0;
    private int videoHeight = 0;
    SubtitlesStyle overrideStyle;

    SubtitlesRenderContext(Context context) {
        this.context = context;
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        rectPaint = new Paint();
    }

    private void drawRectImpl(final int x, final int y, final int right, final int bottom, final int color, final float opacity, final boolean fill) {
        if (subtitlesCanvas == null) {
            return;
        }
        if (color != Color.TRANSPARENT && opacity > 0) {
            rectPaint.setColor(color);
            rectPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
            rectPaint.setAlpha(Math.round(opacity * 255));
            subtitlesCanvas.drawRect(x, y, right, bottom, rectPaint);
        }
    }

    /**
     * The clip is not saved here, so it stays in force until the caller restores a state saved
     * before it.
     */
    public void clipRect(int x, int y, int right, int bottom) {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.clipRect(x, y, right, bottom);
    }

    public void drawLine(int x1, int y1, int x2, int y2, int color, float opacity) {
        if (subtitlesCanvas == null) {
            return;
        }
        if (color != Color.TRANSPARENT && opacity > 0) {
            linePaint.setColor(color);
            // Alpha is set after the color, so it replaces the color's own alpha: opacity 0.5
            // gives round(127.5) = 128. A fully transparent color or zero opacity skips the draw
            // entirely.
            linePaint.setAlpha(Math.round(opacity * 255));
            subtitlesCanvas.drawLine(x1, y1, x2, y2, linePaint);
        }
    }

    public void drawRect(int x, int y, int right, int bottom, int color, float opacity, boolean fill) {
        if (subtitlesCanvas == null) {
            return;
        }
        if (color != Color.TRANSPARENT && opacity > 0) {
            rectPaint.setColor(color);
            rectPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
            rectPaint.setAlpha(Math.round(opacity * 255));
            subtitlesCanvas.drawRect(x, y, right, bottom, rectPaint);
        }
    }

    public void drawTextFragment(float x, float y, String fragment, FontContext fontContext) {
        if (subtitlesCanvas == null) {
            return;
        }
        // Text is scaled by canvas width over fitted video width, so a 1920-pixel canvas over a
        // 960-pixel video gives 2.0. Before any video size is known the width is 0, and the factor
        // falls back to 1.0 instead of dividing by zero.
        TextRenderer renderer = new TextRenderer(x, y, fragment, fontContext, subtitlesCanvas, overrideStyle,
                videoWidth == 0 ? 1.0f : (float)getCanvasWidth() / videoWidth);
        renderer.drawText();
    }

    public void eraseRect(int x, int y, int right, int bottom) {
        if (subtitlesCanvas == null) {
            return;
        }
        Rect rectangle = new Rect(x, y, right, bottom);
        // CLEAR mode resets every pixel inside the clip to fully transparent. The save and restore
        // around the clip keep it from limiting later drawing.
        subtitlesCanvas.save();
        subtitlesCanvas.clipRect(rectangle);
        subtitlesCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        subtitlesCanvas.restore();
    }

    public void restore() {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.restore();
    }

    public void save() {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.save();
    }

    public void scale(float x, float y) {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.scale(x, y);
    }

    void setCanvas(Canvas canvas) {
        subtitlesCanvas = canvas;
    }

    void setMeasuredVideoDimensions(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void translate(int x, int y) {
        if (subtitlesCanvas == null) {
            return;
        }
        subtitlesCanvas.translate(x, y);
    }

    public int getCanvasHeight() {
        return subtitlesCanvas != null ? subtitlesCanvas.getHeight() : 0;
    }

    public int getCanvasWidth() {
        return subtitlesCanvas != null ? subtitlesCanvas.getWidth() : 0;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    void onStyleChange(SubtitlesStyle style) {
        overrideStyle = style;
    }
}
