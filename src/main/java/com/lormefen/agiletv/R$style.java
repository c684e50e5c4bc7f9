/*
 * Holds style IDs, applied for example as a theme when a dialog or view is constructed.
 */
package com.lormefen.agiletv;

public abstract class R$style {
    public static int CustomCastExpandedController = 2132017429;
    public static int MobileMaterialAlertDialogFullScreen = 2132017481;
    public static int player_tracks_dialog_style = 2132018386;
}
