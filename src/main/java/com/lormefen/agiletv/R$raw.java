/*
 * Holds raw resource IDs, whose files keep their bytes as packaged and are read as streams, for
 * example through Resources.openRawResource, which the caller has to close.
 */
package com.lormefen.agiletv;

public abstract class R$raw {
    public static int catchup_onboarding = 2131886080;
    public static int detail_content_loading = 2131886081;
    public static int epg_loading = 2131886083;
    public static int full_guide_loading = 2131886085;
    public static int home_loading = 2131886086;
    public static int kids_onboarding = 2131886087;
    public static int mosaic_loading = 2131886089;
    public static int mytv_onboarding = 2131886090;
    public static int player_onboarding_horizontal = 2131886091;
    public static int player_onboarding_vertical = 2131886092;
    public static int subscriptions_onboarding = 2131886094;
}
