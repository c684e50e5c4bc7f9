/*
 * Holds font resource IDs, loaded as Typeface objects, for example through
 * ResourcesCompat.getFont.
 */
package com.lormefen.agiletv;

public abstract class R$font {
    public static int gotham_rounded_book = 2131296257;
    public static int gotham_rounded_medium = 2131296259;
}
