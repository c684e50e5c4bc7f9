/*
 * Draws subtitles by letting a parser helper render into an offscreen bitmap the size of the view,
 * then copying that bitmap onto the view's canvas. The renderer attaches or detaches the helper
 * and its image pool, and calls update with each position, which triggers a redraw only when the
 * helper reports a changed model. Style changes are stored in the render context and pushed to the
 * helper as render settings. The video size reported from layout is fitted into the view before it
 * is handed to the render context.
 */
package com.branovex.sdk.subtitles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.View;

import com.branovex.android.subtitles.SubtitlesStyle;
import com.branovex.utils.Log;

import java.util.concurrent.atomic.AtomicReference;

public class SubtitlesView extends View {

    /**
     * Held atomically because it is set from renderer callbacks and read in onDraw, which can run
     * on different threads; null means nothing is drawn.
     */
    private AtomicReference<SubtitleParserHelper> jniHelper;
    private SubtitlesRenderContext subtitlesRenderContext;
    private Canvas subtitlesCanvas;
    private Bitmap subtitlesBitmap;
    private ImagePool imagePool = null;
    /**
     * Video size last reported from layout, or null until the first report, in which case the
     * render context keeps its previous size, which is 0 at start.
     */
    private Point videoDimensions;

    public SubtitlesView(Context context) {
        super(context);
        jniHelper = new AtomicReference<>();


        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setWillNotDraw(false);

        subtitlesRenderContext = new SubtitlesRenderContext(context);

        setImagePool(new ImagePool());

        // Ensure that available aspect ratio is reset
        videoDimensions = null;
    }

    /**
     * Shrinks the video size to fit the view while keeping its aspect ratio, and never enlarges
     * it. A 1920x1080 video in a 960x1080 view gives proportions 0.5 and 1.0, so the width becomes
     * 960 and the height 960 / 1.78 = 540. When both proportions are at least 1, the video size is
     * passed on unchanged.
     */
    private void updateMeasuredDimensions() {
        if (videoDimensions == null) {
            return;
        }
        int width = videoDimensions.x;
        int height = videoDimensions.y;
        float aspect = width / (float) height;
        float widthProportion = getWidth() / (float) width;
        float heightProportion = getHeight() / (float) height;
        if (widthProportion < 1 || heightProportion < 1) {
            if (widthProportion < heightProportion) {
                width = getWidth();
                height = (int) (width / aspect);
            } else {
                height = getHeight();
                width = (int) (height * aspect);
            }
            Log.d("SubtitlesView", "Adjusted dimensions: " + width + "x" + height);
        }

        subtitlesRenderContext.setMeasuredVideoDimensions(width, height);
    }

    /**
     * The bitmap is reallocated only when the size changes or it was recycled. For a zero size, the
     * old bitmap is recycled and none is created, which onDraw checks through isRecycled.
     */
    private void updateSubtitlesBitmap(int width, int height) {
        if (subtitlesBitmap == null || subtitlesBitmap.isRecycled() || subtitlesBitmap.getWidth() != width || subtitlesBitmap.getHeight() != height) {
            if (subtitlesBitmap != null) {
                subtitlesBitmap.recycle();
            }
            if (width > 0 && height > 0) {
                subtitlesBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                subtitlesCanvas = new Canvas(subtitlesBitmap);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        SubtitleParserHelper helper = jniHelper.get();
        if (helper != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), -(getPaddingTop() + getPaddingBottom()));
            // The bitmap is still missing if setJNIHelper ran before the view had a size, so it is
            // created here on the first draw.
            if (subtitlesBitmap == null || subtitlesBitmap.isRecycled()) {
                updateSubtitlesBitmap(getWidth(), getHeight());
            }
            // Cleared every frame so that subtitles from the previous position do not remain under
            // the new ones.
            subtitlesCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            subtitlesRenderContext.setCanvas(subtitlesCanvas);
            // The render context and the image pool draw onto the same offscreen canvas. With no
            // pool the helper is not asked to render, and the cleared bitmap is still drawn.
            if (imagePool != null) {
                imagePool.setCanvas(subtitlesCanvas);
                helper.render(subtitlesRenderContext, imagePool);
            }

            if (subtitlesBitmap != null && !subtitlesBitmap.isRecycled()) {
                canvas.drawBitmap(subtitlesBitmap, 0, 0, null);
            }
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Fitted video dimensions depend on the view size, so they are recomputed first. The
        // bitmap is only resized while a helper is attached; otherwise setJNIHelper or onDraw
        // creates it.
        updateMeasuredDimensions();
        if (jniHelper.get() != null) {
            updateSubtitlesBitmap(w, h);
        }
    }

    public void onStyleChange(SubtitlesStyle style) {
        subtitlesRenderContext.onStyleChange(style);

        SubtitleParserHelper subtitleParserHelper = jniHelper.get();
        if (subtitleParserHelper != null) {
            if (style != null) {
                // Auto-flowing text is turned on only when the style changes the font scale from
                // its default or sets an explicit font size. Font size, colors, edge thickness and
                // blur radius each carry a has flag that tells the helper whether to use the
                // style's value.
                subtitleParserHelper.enableRenderAutoFlowText(style.fontScale != SubtitlesStyle.DEFAULT_FONT_SCALE || style.hasFontSize);
                subtitleParserHelper.enableRenderDrawOnCanvasArea(style.drawBeyondVideoArea);
                subtitleParserHelper.setRenderFontScale(style.fontScale);
                subtitleParserHelper.setRenderFontSize(style.fontSize, style.hasFontSize);
                subtitleParserHelper.setRenderBottomMargin(style.bottomMargin);
                subtitleParserHelper.setRenderTopMargin(style.topMargin);
                subtitleParserHelper.setRenderLeftMargin(style.leftMargin);
                subtitleParserHelper.setRenderRightMargin(style.rightMargin);
                subtitleParserHelper.setRenderForegroundColor(style.foregroundColor, style.hasForegroundColor);
                subtitleParserHelper.setRenderBackgroundColor(style.backgroundColor, style.hasBackgroundColor);
                subtitleParserHelper.setRenderEdgeColor(style.edgeColor, style.hasEdgeColor);
                subtitleParserHelper.setRenderEdgeThickness(style.edgeThickness, style.hasEdgeThickness);
                subtitleParserHelper.setRenderEdgeBlurRadius(style.edgeBlurRadius, style.hasEdgeBlurRadius);
                subtitleParserHelper.setRenderWindowColor(style.windowColor, style.hasWindowColor);
                subtitleParserHelper.setRenderRegionColor(style.regionColor, style.hasRegionColor);
                subtitleParserHelper.setRenderEdgeType(style.edgeType);
                subtitleParserHelper.setImageScalingMode(style.imageScalingMode);
            } else {
                // Without a style, the helper gets the default values with every has flag false,
                // and images are scaled to fill.
                subtitleParserHelper.enableRenderAutoFlowText(false);
                subtitleParserHelper.enableRenderDrawOnCanvasArea(SubtitlesStyle.DEFAULT_DRAW_BEYOND_VIDEO_AREA);
                subtitleParserHelper.setRenderFontScale(SubtitlesStyle.DEFAULT_FONT_SCALE);
                subtitleParserHelper.setRenderFontSize(0, false);
                subtitleParserHelper.setRenderBottomMargin(SubtitlesStyle.DEFAULT_BOTTOM_MARGIN);
                subtitleParserHelper.setRenderTopMargin(SubtitlesStyle.DEFAULT_TOP_MARGIN);
                subtitleParserHelper.setRenderLeftMargin(SubtitlesStyle.DEFAULT_LEFT_MARGIN);
                subtitleParserHelper.setRenderRightMargin(SubtitlesStyle.DEFAULT_RIGHT_MARGIN);
                subtitleParserHelper.setRenderForegroundColor(SubtitlesStyle.DEFAULT_FOREGROUND_COLOR, false);
                subtitleParserHelper.setRenderBackgroundColor(SubtitlesStyle.DEFAULT_BACKGROUND_COLOR, false);
                subtitleParserHelper.setRenderEdgeColor(SubtitlesStyle.DEFAULT_EDGE_COLOR, false);
                subtitleParserHelper.setRenderEdgeThickness(SubtitlesStyle.DEFAULT_EDGE_THICKNESS, false);
                subtitleParserHelper.setRenderEdgeBlurRadius(SubtitlesStyle.DEFAULT_EDGE_BLUR_RADIUS, false);
                subtitleParserHelper.setRenderWindowColor(SubtitlesStyle.DEFAULT_WINDOW_COLOR, false);
                subtitleParserHelper.setRenderRegionColor(SubtitlesStyle.DEFAULT_REGION_COLOR, false);
                subtitleParserHelper.setRenderEdgeType(SubtitlesStyle.DEFAULT_EDGE_TYPE);
                subtitleParserHelper.setImageScalingMode(SubtitleParserHelper.IMAGE_SCALE_FILL);
            }
        }
    }

    public void setDebugRendering(boolean debugRenderingBounds) {
        SubtitleParserHelper helper = jniHelper.get();
        if (helper != null) {
            helper.enableDebugRendering(debugRenderingBounds);
            invalidate();
        }
    }

    public void setJNIHelper(SubtitleParserHelper helper) {
        // The bitmap is sized before the helper is published, and the stored style is replayed so
        // that a newly attached helper starts with the current settings. Passing null detaches the
        // helper, and onDraw then draws nothing.
        updateSubtitlesBitmap(getWidth(), getHeight());
        jniHelper.set(helper);
        onStyleChange(subtitlesRenderContext.overrideStyle);
    }

    public void setMeasuredVideoDimensions(int width, int height) {
        this.videoDimensions = new Point(width, height);
        updateMeasuredDimensions();
    }

    public void update(long playerPosition) {
        SubtitleParserHelper helper = jniHelper.get();
        if (helper != null) {
            // postInvalidate is used because update is called from the renderer rather than from
            // the UI thread.
            if (helper.updateRenderModel(playerPosition)) {
                postInvalidate();
            }
        }
    }

    public void setImagePool(ImagePool imagePool) {
        this.imagePool = imagePool;
    }
}
