/*
 * Holds dimension resource IDs that code resolves at runtime into sizes scaled for the current
 * screen density.
 */
package com.lormefen.agiletv;

public abstract class R$dimen {
    /**
     * The item count and offset entries are dimension entries as well, so they are read with
     * dimension getters: getDimension returns a float in pixels, getDimensionPixelSize rounds it
     * to an int, and getDimensionPixelOffset truncates it.
     */
    public static int big_row_item_count = 2131165267;
    public static int big_row_offset = 2131165268;
    /**
     * The digits in a dimen_ name are part of the name only; the size itself comes from the
     * resource and is scaled by density, so reading dimen_10 does not give the number 10.
     */
    public static int dimen_10 = 2131165381;
    public static int dimen_11 = 2131165387;
    public static int dimen_12 = 2131165393;
    public static int dimen_15 = 2131165408;
    public static int dimen_18 = 2131165421;
    public static int dimen_24 = 2131165442;
    public static int dimen_260 = 2131165448;
    public static int dimen_29 = 2131165456;
    public static int dimen_3 = 2131165458;
    public static int dimen_5 = 2131165494;
    public static int dimen_56 = 2131165500;
    public static int dimen_8 = 2131165531;
    public static int dimen_9 = 2131165539;
    public static int image_provider_size = 2131165561;
    public static int mini_info_provider_size = 2131165780;
    public static int mosaic_provider_size = 2131165782;
    public static int no_internet_connection_snackbar_height = 2131165995;
    public static int normal_row_item_count = 2131165996;
    public static int normal_row_offset = 2131165997;
    public static int pip_player_component_height = 2131166015;
    public static int pip_player_height = 2131166016;
    public static int row_item_height = 2131166025;
    public static int small_row_item_count = 2131166039;
    public static int small_row_offset = 2131166040;
    /**
     * Read with getDimension, text_ entries come back in pixels, so TextView.setTextSize needs
     * TypedValue.COMPLEX_UNIT_PX with them, because its one-argument form treats the number as sp.
     */
    public static int text_11 = 2131166055;
    public static int text_12 = 2131166056;
    public static int text_13 = 2131166057;
    public static int text_14 = 2131166058;
    public static int text_9 = 2131166086;
}
