package com.branovex.android.views;

import android.view.View;

import com.branovex.android.player.PlayerViewPlugin;

/**
 * The player view component that holds the view subtitles are drawn in. Subclasses create the
 * view and add it to the player view.
 *
 * @param <ViewType> the subtitles view
 */
public abstract class SubtitlesViewComponent<ViewType extends View> extends PlayerViewPlugin.SingleViewPlayerViewComponent<ViewType> {
}
