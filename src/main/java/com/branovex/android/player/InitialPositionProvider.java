package com.branovex.android.player;

/**
 * This interface allows to set a custom initial default position if the initial position of a
 * stream is not explicitly set in the PlayerConfig.
 */
public interface InitialPositionProvider {
}
