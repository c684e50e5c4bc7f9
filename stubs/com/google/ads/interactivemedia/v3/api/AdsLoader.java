// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// Ad services are not rebuilt: nothing here plays or schedules ads, stream requests are answered
// with an error, so callers go on without ads.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests ads from the ad service. The stand-in has no ad service: every stream request is
 * answered, on the main thread, with an {@link AdErrorEvent}, and no ads manager is ever loaded.
 */
public class AdsLoader {

  /** Told when an ads manager (or stream manager) has been loaded. */
  public interface AdsLoadedListener {
    void onAdsManagerLoaded(AdsManagerLoadedEvent event);
  }

  private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
  private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final StreamDisplayContainer container;

  AdsLoader(Context context, ImaSdkSettings settings, StreamDisplayContainer container) {
    this.container = container;
  }

  public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    errorListeners.add(listener);
  }

  public void addAdsLoadedListener(AdsLoadedListener listener) {
    loadedListeners.add(listener);
  }

  /** Asks for a stream with ads; the answer is an error, as no ad service is reachable. */
  public void requestStream(final StreamRequest request) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        AdErrorEvent event = new AdErrorEvent(new AdError("No ad service for " + request));
        for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
          listener.onAdError(event);
        }
      }
    });
  }
}
