// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/** Where client-side ads are shown (the stand-in shows no ad UI), and the player of their media. */
public class AdDisplayContainer {

  private final VideoAdPlayer player;

  AdDisplayContainer(VideoAdPlayer player) {
    this.player = player;
  }

  public VideoAdPlayer getPlayer() {
    return player;
  }
}
