// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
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
