/*
 * Contract for an ad playback surface: it reports position and playing state, accepts listeners,
 * and takes adStarted, adCompleted, adSkipped and adError calls whose names mirror the Listener
 * callbacks.
 */
package com.branovex.android.adverts;

import com.branovex.android.player.exceptions.BranovexPlayerException;

public interface AdInterface {

    long getPosition();

    void addAdListener(Listener listener);

    boolean isPlaying();

    interface Listener {

        void onAdStarted(Ad ad);

        void onAdCompleted();

        void onAdPlaybackPositionChanged(long playbackPosition);

        void onAdError(BranovexPlayerException cause);

        void onAdSkipped();
    }

    void adError(BranovexPlayerException cause);

    void adStarted(Ad ad);

    void adCompleted();

    void adSkipped();

    void showAdUi(boolean show);

    AdApi getAdApi();

}
