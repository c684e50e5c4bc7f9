package com.branovex.android.subtitles;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Finds the typeface for a subtitle font name. Generic names (TTML's {@code monospace},
 * {@code sansSerif}, {@code proportionalSerif}, ...) map to the system families; any other name is
 * looked up as a font in the assets ({@code NAME.ttf} or {@code NAME.otf}) and then as a system
 * family. Results are cached per name.
 */
public final class SubtitleFonts {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private SubtitleFonts() {
    }

    /**
     * @return the typeface of {@code fontName}, {@link Typeface#DEFAULT} for a null or unknown name
     */
    public static synchronized Typeface get(String fontName, Context context) {
        if (fontName == null || fontName.isEmpty()) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = CACHE.get(fontName);
        if (typeface == null) {
            typeface = load(fontName, context);
            CACHE.put(fontName, typeface);
        }
        return typeface;
    }

    /**
     * @param style a {@link Typeface} style: NORMAL, BOLD, ITALIC or BOLD_ITALIC
     * @return {@code typeface} in the given style
     */
    public static Typeface getVariant(Typeface typeface, int style) {
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        return typeface.getStyle() == style ? typeface : Typeface.create(typeface, style);
    }

    private static Typeface load(String fontName, Context context) {
        String name = fontName.toLowerCase(Locale.US);
        if (name.contains("mono")) {
            return Typeface.MONOSPACE;
        }
        if (name.equals("serif") || name.equals("proportionalserif") || name.equals("monospaceserif")) {
            return Typeface.SERIF;
        }
        if (name.equals("default") || name.contains("sansserif") || name.equals("sans-serif")) {
            return Typeface.SANS_SERIF;
        }
        if (context != null) {
            for (String extension : new String[]{".ttf", ".otf"}) {
                try {
                    return Typeface.createFromAsset(context.getAssets(), fontName + extension);
                } catch (RuntimeException e) {
                    // Not in the assets under this name.
                }
            }
        }
        Typeface family = Typeface.create(fontName, Typeface.NORMAL);
        return family != null ? family : Typeface.DEFAULT;
    }
}
