// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// Ad services are not rebuilt: nothing here plays or schedules ads, stream requests are answered
// with an error, so callers go on without ads.
package com.google.ads.interactivemedia.v3.api;

/** Hands over the manager of loaded ads. */
public interface AdsManagerLoadedEvent {

  AdsManager getAdsManager();

  StreamManager getStreamManager();
}
