// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
package com.google.ads.interactivemedia.v3.api;

/** Where an ad's pod is placed. */
public interface AdPodInfo {

  /** Seconds into the content: 0 for a pre-roll, -1 for a post-roll. */
  double getTimeOffset();
}
