// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// Ad services are not rebuilt: nothing here plays or schedules ads, stream requests are answered
// with an error, so callers go on without ads.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

/** Where stream ads are shown, and the player that plays the stitched stream. */
public class StreamDisplayContainer {

  private ViewGroup adContainer;
  private VideoStreamPlayer videoStreamPlayer;

  StreamDisplayContainer(ViewGroup adContainer, VideoStreamPlayer videoStreamPlayer) {
    this.adContainer = adContainer;
    this.videoStreamPlayer = videoStreamPlayer;
  }

  public ViewGroup getAdContainer() {
    return adContainer;
  }

  /** Removes the ad views and lets go of the container and the player. */
  public void destroy() {
    if (adContainer != null) {
      adContainer.removeAllViews();
    }
    adContainer = null;
    videoStreamPlayer = null;
  }
}
