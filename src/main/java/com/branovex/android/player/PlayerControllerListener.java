package com.branovex.android.player;

/**
 * Lifecycle of a {@link PlayerController}.
 */
public interface PlayerControllerListener {

    /**
     * The controller released its player.
     */
    void onRelease(PlayerController controller);

    /**
     * The controller was destroyed.
     */
    void onDestroy(PlayerController controller);
}
