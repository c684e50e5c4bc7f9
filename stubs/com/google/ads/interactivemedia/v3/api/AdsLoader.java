// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests ads. An ads request's VAST tag is loaded (on a thread of its own) and its linear ads
 * read; the answer, on the main thread, is an ads manager that plays them through the display
 * container's player, or an {@link AdErrorEvent} when the tag fails to load, to parse or holds no
 * linear ad. The stand-in has no ad service: every stream request is answered with an error.
 */
public class AdsLoader {

  /** Told when an ads manager (or stream manager) has been loaded. */
  public interface AdsLoadedListener {
    void onAdsManagerLoaded(AdsManagerLoadedEvent event);
  }

  private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
  private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final VideoAdPlayer adPlayer;

  AdsLoader(VideoAdPlayer adPlayer) {
    this.adPlayer = adPlayer;
  }

  public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    errorListeners.add(listener);
  }

  public void addAdsLoadedListener(AdsLoadedListener listener) {
    loadedListeners.add(listener);
  }

  public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    errorListeners.remove(listener);
  }

  public void removeAdsLoadedListener(AdsLoadedListener listener) {
    loadedListeners.remove(listener);
  }

  /** Asks for a stream with ads; the answer is an error, as no ad service is reachable. */
  public void requestStream(final StreamRequest request) {
    handler.post(() -> notifyError(new AdError("No ad service for " + request)));
  }

  /** Loads the request's ads; the ads manager or the error follows on the main thread. */
  public void requestAds(final AdsRequest request) {
    new Thread(() -> {
      try {
        String response = request.getAdsResponse() != null ? request.getAdsResponse() : load(request.getAdTagUrl());
        List<VastAdsManager.LinearAd> ads = parseVast(response);
        if (ads.isEmpty()) {
          throw new IOException("The VAST response holds no linear ad");
        }
        AdsManager manager = new VastAdsManager(ads, adPlayer);
        AdsManagerLoadedEvent event = new AdsManagerLoadedEvent() {
          @Override public AdsManager getAdsManager() { return manager; }
          @Override public StreamManager getStreamManager() { return null; }
        };
        handler.post(() -> {
          for (AdsLoadedListener listener : new ArrayList<>(loadedListeners)) {
            listener.onAdsManagerLoaded(event);
          }
        });
      } catch (Exception e) {
        AdError error = new AdError("Ads request failed: " + e.getMessage());
        error.initCause(e);
        handler.post(() -> notifyError(error));
      }
    }, "AdsLoader").start();
  }

  private void notifyError(AdError error) {
    AdErrorEvent event = new AdErrorEvent(error);
    for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
      listener.onAdError(event);
    }
  }

  private static String load(String adTagUrl) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(adTagUrl).openConnection();
    try {
      if (connection.getResponseCode() / 100 != 2) {
        throw new IOException("HTTP " + connection.getResponseCode() + " for " + adTagUrl);
      }
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      try (InputStream in = connection.getInputStream()) {
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
          body.write(buffer, 0, read);
        }
      }
      return body.toString(StandardCharsets.UTF_8.name());
    } finally {
      connection.disconnect();
    }
  }

  /** The inline linear ads of a VAST document: id, title, duration, skip offset, first media file. */
  static List<VastAdsManager.LinearAd> parseVast(String vast) throws Exception {
    XmlPullParser parser = Xml.newPullParser();
    parser.setInput(new StringReader(vast));
    List<VastAdsManager.LinearAd> ads = new ArrayList<>();
    boolean isVast = false;
    String id = null, title = null, skipOffset = null, mediaUrl = null;
    double duration = 0;
    for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
      String name = parser.getName();
      if (type == XmlPullParser.START_TAG) {
        switch (name) {
          case "VAST": isVast = true; break;
          case "Ad": id = parser.getAttributeValue(null, "id"); title = skipOffset = mediaUrl = null; break;
          case "AdTitle": title = parser.nextText().trim(); break;
          case "Linear": skipOffset = parser.getAttributeValue(null, "skipoffset"); break;
          case "Duration": duration = seconds(parser.nextText().trim()); break;
          case "MediaFile": mediaUrl = mediaUrl != null ? mediaUrl : parser.nextText().trim(); break;
          default: break;
        }
      } else if (type == XmlPullParser.END_TAG && name.equals("Ad") && mediaUrl != null) {
        double skip = skipOffset == null ? -1 : seconds(skipOffset.trim());
        ads.add(new VastAdsManager.LinearAd(id, title, duration, skip, mediaUrl));
      }
    }
    if (!isVast) {
      throw new IOException("Not a VAST document");
    }
    return ads;
  }

  /** Seconds of a VAST time, HH:MM:SS(.mmm). */
  private static double seconds(String time) {
    String[] parts = time.split(":");
    return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2]);
  }
}
