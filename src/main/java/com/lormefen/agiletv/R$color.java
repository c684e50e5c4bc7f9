/*
 * Holds color resource IDs that views resolve into colors at runtime.
 */
package com.lormefen.agiletv;

public abstract class R$color {
    /**
     * Each value is an ID, not a color: ContextCompat.getColor turns it into an ARGB int, and
     * passing the ID itself where a color is expected yields an unrelated color.
     */
    public static int exit_btn_safe_mode_color = 2131099819;
    public static int icon_background = 2131099832;
    public static int kids_safe_mode_background = 2131099835;
    public static int launcher_background = 2131099836;
    public static int red_error = 2131100352;
    public static int space_end = 2131100366;
    public static int space_middle = 2131100367;
    public static int space_start = 2131100368;
    public static int trick_play_plus_disabled = 2131100389;
}
