package com.branovex.android.player;

import android.view.ViewGroup;

/**
 * This interface is used by the UI modules in order to bind their views to a specific
 * {@link PlayerController}.
 */
public interface IPlayerView {
    /**
     * Container holding this player view. getPlayerController and tryPlayerController differ only
     * in that tryPlayerController may return null when no controller is bound.
     */
    ViewGroup getRootView();

    /**
     * This method is used to synchronize the status of the view with the current
     * {@link PlayerController} if one is set.
     *
     * @param visible to show.
     */
    void setVisible(boolean visible);

    /**
     * This method returns the associated {@link PlayerController} or null if none are associated.
     *
     * @return The playerController or null if not found.
     */
    PlayerController tryPlayerController();

    /**
     * This method returns the associated {@link PlayerController}.
     *
     * @return The playerController.
     */
    PlayerController getPlayerController();

    /**
     * This method allows to set a {@link PlayerController} that will be used by the UI.
     *
     * @param playerController to be used.
     */
    void setPlayerController(PlayerController playerController);

    /**
     * This method is invoked when this view becomes the used surface.
     */
    void prepareSurface();

    /**
     * This method is invoked when this view is replaced by a different surface, in order to
     * remove resources that are bound to the surface.
     */
    void removeSurface();

}
