/*
 * Holds color resource ids as non-final static int fields, all declared in one statement, for code
 * that looks colors up.
 */
package com.lormefen.agiletv.commons;

public abstract class R$color {
    public static int black = 0x7f060022,

    // theme color
    color_primary = 0x7f060060,
    color_primary_20 = 0x7f060061,

    // text color
    text_color_primary = 0x7f0602dd,
    text_color_secondary = 0x7f0602de,
            seekbar_background=0x7f0602c9,

    transparent = 0x7f0602e4,
            dark_three =  0x7f060077;
}
