/*
 * Builds one anti-aliased TextPaint from a subtitle run's font attributes and keeps the outline
 * thickness, blur, colour and edge type beside it for whoever draws the text. The constructor
 * resolves the typeface through getTypeFace, which takes the render context's override typeface
 * when one is set and otherwise looks the named font up through SubtitleFonts; either way the bold
 * and italic style bits are then applied. measureTextWidth, ascent and descent all read metrics
 * from that one paint, so they reflect the size and typeface fixed at construction.
 */
package com.branovex.sdk.subtitles;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.branovex.android.subtitles.SubtitleFonts;
import com.branovex.android.subtitles.SubtitlesStyle;

class FontContext {
    private static final String TAG = "FontContext";
    final int outlineThicknessPx;
    final int outlineBlurRadiusPx;
    final int outlineColorARGB;
    final int edgeType;
    private final SubtitlesRenderContext renderContext;
    final TextPaint textPaint;

    public FontContext(SubtitlesRenderContext renderContext, int color, String fontName, float textSizeInPx, boolean underline, boolean strikeThru, boolean heavy, boolean bold, boolean italic, boolean oblique, int outlineThicknessPx, int outlineBlurRadiusPx, int outlineColorARGB, int edgeType) {
        this.renderContext = renderContext;
        this.outlineThicknessPx = outlineThicknessPx;
        this.outlineBlurRadiusPx = outlineBlurRadiusPx;
        this.outlineColorARGB = outlineColorARGB;
        this.edgeType = edgeType;
        this.textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG);
        this.textPaint.setUnderlineText(underline);
        this.textPaint.setStrikeThruText(strikeThru);
        this.textPaint.setTypeface(getTypeFace(fontName, bold, italic, oblique));
        this.textPaint.setTextSize(textSizeInPx);
        this.textPaint.setColor(color);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private Typeface getTypeFace(String fontName, boolean bold, boolean italic, boolean oblique) {
        int fontTypefaceStyle = getFontStyle(bold, italic, oblique);
        SubtitlesRenderContext renderContext = this.renderContext;
        SubtitlesStyle overrideStyle = renderContext.overrideStyle;
        // An override typeface replaces the requested font name entirely, but the bold and italic
        // bits computed above still select its variant.
        if (overrideStyle != null && overrideStyle.hasTypeface) {
            return SubtitleFonts.getVariant(overrideStyle.typeface, fontTypefaceStyle);
        }
        return SubtitleFonts.getVariant(SubtitleFonts.get(fontName, renderContext.context), fontTypefaceStyle);
    }

    float measureTextWidth(String string) {
        // Null or empty text measures as 0 without asking the paint.
        if (string == null || string.isEmpty()) {
            return 0;
        }
        return textPaint.measureText(string);
    }

    /**
     * Bold adds Typeface.BOLD and either italic or oblique adds Typeface.ITALIC, so bold with
     * oblique gives BOLD_ITALIC (1 + 2 = 3).
     */
    private static int getFontStyle(boolean bold, boolean italic, boolean oblique) {
        int result = Typeface.NORMAL;
        if (bold) {
            result += Typeface.BOLD;
        }
        if (italic || oblique) {
            result += Typeface.ITALIC;
        }
        return result;
    }

    /**
     * Paint.ascent is negative because it lies above the baseline, so it is negated to give a
     * positive height like descent.
     */
    float ascent() {
        return -textPaint.ascent();
    }

    float descent() {
        return textPaint.descent();
    }
}
