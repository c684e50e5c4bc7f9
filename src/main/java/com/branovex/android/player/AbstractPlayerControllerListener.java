package com.branovex.android.player;

/**
 * An Adapter for the {@link PlayerControllerListener}
 */
public abstract class AbstractPlayerControllerListener implements PlayerControllerListener{
	
	/**
	 * Empty default, so a subclass overrides only the callbacks it cares about.
	 */
	@Override
	public void onDestroy(PlayerController pc) {
	}

}
