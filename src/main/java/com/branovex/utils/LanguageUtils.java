/*
 * Turns language tags into Locale objects, normalising three-letter ISO 639-2 bibliographic codes
 * to their terminological forms. fromString splits on "-" and passes the first part through
 * mapISO6392BtoISO6392T.
 */
package com.branovex.utils;

import java.util.Locale;

/**
 * Utilities for handling language codes
 */
public abstract class LanguageUtils {

    /**
     * Creates a locale from its string representation.
     *
     * @param str The string representation of a locale.
     * @return The locale whose string representation is {@code str}.
     */
    public static Locale fromString(String str) {
        if (str == null) {
            return null;
        }
        // Example: "ger-DE" gives language "deu" and country "DE"; a tag with three or more parts
        // keeps only the language, since only exactly two parts set the country.
        String[] components = str.split("-");
        String language = mapISO6392BtoISO6392T(components[0]);
        if (components.length == 2) {
            return new Locale(language, components[1]);
        }
        return new Locale(language);
    }

    public static String mapISO6392BtoISO6392T(String iso6392b) {
        // Codes of two letters or fewer, including the empty string, pass through untouched; a
        // null argument throws here.
        if (iso6392b.length() <= 2) {
            return iso6392b;
        }
        switch (iso6392b) {
            case "alb":
                return "sqi";
            case "arm":
                return "hye";
            case "baq":
                return "eus";
            case "bur":
                return "mya";
            case "chi":
                return "zho";
            case "cze":
                return "ces";
            case "dut":
                return "nld";
            case "fre":
                return "fra";
            case "geo":
                return "kat";
            case "ger":
                return "deu";
            case "ice":
                return "isl";
            case "gre":
                return "ell";
            case "mac":
                return "mkd";
            case "mao":
                return "mri";
            case "may":
                return "msa";
            case "per":
                return "fas";
            case "rum":
                return "ron";
            case "slo":
                return "slk";
            case "tib":
                return "bod";
            case "wel":
                return "cym";
            // Any other code is returned as is, so terminological codes such as "deu" map to
            // themselves.
            default:
                return iso6392b;
        }
    }
}
