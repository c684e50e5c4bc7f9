/*
 * Contract for a loader that builds an ExoPlayer MediaSource from a player config and hands it
 * back through Listener.onMediaSource or onError. It also receives position discontinuities, seek
 * positions and player state changes, and owns an ad container view until release.
 */
package com.branovex.android.adverts;

import android.view.ViewGroup;

import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerPlugin;
import com.google.android.exoplayer2.source.MediaSource;

public interface AdLoader {

    ViewGroup getAdContainer();

    void createMediaSource(PlayerConfig config, PlayerPlugin player, Listener callback);

    void onPositionDiscontinuity(int reason);

    long onSetPosition(long positionMs);

    interface Listener {
        void onMediaSource(MediaSource adSource);

        void onError(Exception e);
    }

    void setPlayerController(PlayerController playerController);

    void release();

    AdApi getAdApi();

    void showAdUi(boolean show);

    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
}
