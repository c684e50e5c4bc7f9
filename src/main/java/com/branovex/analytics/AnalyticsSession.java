/*
 * Callback contract for an analytics back end that follows a player's session, seeks, ads and
 * player state, and that also acts as a player controller plugin component.
 */
package com.branovex.analytics;

import com.branovex.android.adverts.Ad;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerControllerPlugin;
import com.branovex.android.player.exceptions.BranovexPlayerException;

public interface AnalyticsSession extends PlayerControllerPlugin.Component{
    void stop();
    void release();
    void adSkipped();
    void adStart(Ad adInstance);
    void adError(BranovexPlayerException e);
    void adStop();
    void start(PlayerController controller, AnalyticsMetaData metaData);

    void seekStart(long playheadMs);

    void seekProcessed();

    void seekEnd();

    /**
     * Forwards the play-when-ready flag and the integer playback state reported by ExoPlayer.
     */
    void onExoPlayerStateChanged(boolean playWhenReady, int playbackState);
}
