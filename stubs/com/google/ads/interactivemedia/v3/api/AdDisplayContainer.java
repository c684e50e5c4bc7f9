// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/** Where client-side ads are shown, and the player that plays their media. */
public class AdDisplayContainer {

  private final ViewGroup adContainer;
  private final VideoAdPlayer player;

  AdDisplayContainer(ViewGroup adContainer, VideoAdPlayer player) {
    this.adContainer = adContainer;
    this.player = player;
  }

  public ViewGroup getAdContainer() {
    return adContainer;
  }

  public VideoAdPlayer getPlayer() {
    return player;
  }
}
