/*
 * Holds drawable resource IDs for icons, shapes, backgrounds and images that views load at
 * runtime, for example through ContextCompat.getDrawable or as a view background.
 */
package com.lormefen.agiletv;

public abstract class R$drawable {
    /**
     * Drawables loaded from the same ID can share constant state, so a tint or alpha change on one
     * should follow mutate(); otherwise the change can show on every other copy loaded from that
     * ID.
     */
    public static int agile_shape_circle_error = 2131230812;
    public static int agile_shape_circle_opaque = 2131230813;
    public static int alternative_home_background = 2131230821;
    public static int alternative_home_no_internet_background = 2131230822;
    public static int bird = 2131230830;
    public static int cat = 2131230899;
    public static int cell_edition = 2131230901;
    public static int dog = 2131230966;
    public static int fallback_background = 2131231013;
    public static int fish = 2131231014;
    public static int gradient_zapper = 2131231026;
    public static int grid_element_shadow = 2131231027;
    public static int ic_add_profile = 2131231028;
    public static int ic_back_24 = 2131231039;
    public static int ic_chromecast_receiver = 2131231053;
    public static int ic_expand_less_24dp = 2131231065;
    public static int ic_expand_more_24dp = 2131231066;
    /**
     * Selected and unselected states use separate IDs, so the caller picks one per state, and a
     * further state needs its own drawable entry.
     */
    public static int ic_favourite_selected = 2131231070;
    public static int ic_favourite_unselected = 2131231071;
    public static int ic_full_width_zoom_in = 2131231072;
    public static int ic_full_width_zoom_out = 2131231073;
    public static int ic_icon_chromecast = 2131231113;
    public static int ic_icon_information = 2131231120;
    public static int ic_icon_menu_kids_normal = 2131231122;
    /**
     * The trick-play icons are separate IDs, one per action, and a view shows a different one only
     * when code sets it.
     */
    public static int ic_icon_trickplay_minus_10 = 2131231125;
    public static int ic_icon_trickplay_pause = 2131231126;
    public static int ic_icon_trickplay_play = 2131231127;
    public static int ic_icon_trickplay_plus_10 = 2131231128;
    /**
     * The numbers in the ic_parental_ names are not linked to the field values, so code that maps
     * a rating to its icon has to name each field; a rating without a field has no icon here.
     */
    public static int ic_parental_12 = 2131231289;
    public static int ic_parental_16 = 2131231290;
    public static int ic_parental_18 = 2131231291;
    public static int ic_parental_7 = 2131231292;
    public static int ic_parental_childish = 2131231293;
    public static int ic_parental_sc = 2131231294;
    public static int ic_parental_tp = 2131231295;
    public static int ic_parental_x = 2131231296;
    public static int ic_pin_parental_mobile = 2131231297;
    /**
     * The pip icons come in pairs such as pause and play or mute and sound, and a toggle swaps the
     * view's drawable between the two IDs.
     */
    public static int ic_pip_channel_down = 2131231298;
    public static int ic_pip_channel_up = 2131231299;
    public static int ic_pip_icon_mute = 2131231301;
    public static int ic_pip_icon_sound = 2131231302;
    public static int ic_pip_pause = 2131231304;
    public static int ic_pip_play = 2131231305;
    public static int ic_player_error = 2131231309;
    public static int ic_player_lock = 2131231310;
    public static int ic_rating_imdb = 2131231315;
    public static int ic_rating_star = 2131231316;
    public static int ic_rec_action_small = 2131231320;
    public static int ic_rec_remove_recording_small = 2131231321;
    public static int ic_recovery_pin = 2131231323;
    public static int ic_start_over = 2131231333;
    public static int ic_video_quality = 2131231337;
    public static int ic_watch_live = 2131231347;
    public static int icon_svod = 2131231348;
    public static int icon_tvod = 2131231349;
    public static int logo_gradient = 2131231358;
    public static int logo_suscription_mitele = 2131231359;
    public static int oval_button_red_background = 2131231448;
    /**
     * The plain and error pin input backgrounds are two distinct drawables, so showing an error
     * means setting the other background, not tinting the current one.
     */
    public static int pin_input_background = 2131231449;
    public static int pin_input_background_error = 2131231450;
    public static int pip_container_background = 2131231451;
    public static int rabbit = 2131231503;
    public static int selected_item_border = 2131231515;
    public static int splash = 2131231519;
}
