// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.ads;

import android.view.View;
import android.view.ViewGroup;
import com.google.android.exoplayer2.Player;
import java.io.IOException;

/** Loads the ads that an {@link AdsMediaSource} inserts. */
public interface AdsLoader {

  /** Told about the ads. */
  interface EventListener {
    default void onAdPlaybackState(AdPlaybackState adPlaybackState) {}

    default void onAdLoadError(IOException error) {}
  }

  /** Gives the views the ads are shown in. */
  interface AdViewProvider {
    ViewGroup getAdViewGroup();

    View[] getAdOverlayViews();
  }

  void setPlayer(Player player);

  void release();

  void setSupportedContentTypes(int... contentTypes);

  void start(EventListener eventListener, AdViewProvider adViewProvider);

  void stop();

  void handlePrepareError(int adGroupIndex, int adIndexInAdGroup, IOException exception);
}
