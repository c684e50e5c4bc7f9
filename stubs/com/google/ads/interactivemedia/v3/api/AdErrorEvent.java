// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// Ad services are not rebuilt: nothing here plays or schedules ads, stream requests are answered
// with an error, so callers go on without ads.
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
