// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
package com.google.ads.interactivemedia.v3.api;

/** Carries an {@link AdError}. */
public class AdErrorEvent {

  /** Told about ad errors. */
  public interface AdErrorListener {
    void onAdError(AdErrorEvent event);
  }

  private final AdError error;

  public AdErrorEvent(AdError error) {
    this.error = error;
  }

  public AdError getError() {
    return error;
  }
}
