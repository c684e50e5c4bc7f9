// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
package com.google.ads.interactivemedia.v3.api;

/** Something that happened to an ad. */
public interface AdEvent {

  /** The kinds of ad events that are told apart. */
  enum AdEventType {
    LOADED,
    SKIPPED
  }

  /** Told about ad events. */
  interface AdEventListener {
    void onAdEvent(AdEvent event);
  }

  AdEventType getType();

  /** The ad the event is about. */
  Ad getAd();
}
