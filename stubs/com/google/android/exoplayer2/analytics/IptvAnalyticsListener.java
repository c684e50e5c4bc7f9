// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.analytics;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import com.google.android.exoplayer2.util.Assertions;

/** Told about the events of IPTV (multicast RTP/UDP) playback and its CAS. */
public interface IptvAnalyticsListener {

  void onCasError(String error);

  void onCasEvent(int eventId, String eventStr);

  void onCorruptedRtpPacket(String error, Uri uri);

  void onLicenceInfoUpdate(String type, long duration, String licence);

  void onNetworkTimeout();

  void onMissingRtpPacket(int sequenceNumber);

  void onNativePlayerErrorCode(int errorCode);

  void onRenderedFirstFrame(long renderedTimeMs);

  void onUserSelectedChannel(long selectedTimeMs);

  /** Delivers the events to a listener on a handler. */
  final class EventDispatcher {

    private final Handler handler;
    private final IptvAnalyticsListener listener;

    public EventDispatcher(Handler handler, IptvAnalyticsListener listener) {
      this.handler = listener != null ? Assertions.checkNotNull(handler) : null;
      this.listener = listener;
    }

    public void onCorruptedRtpPacket(String error, Uri uri) {
      if (listener != null) {
        handler.post(() -> listener.onCorruptedRtpPacket(error, uri));
      }
    }

    public void onMissingRtpPacket(int sequenceNumber) {
      if (listener != null) {
        handler.post(() -> listener.onMissingRtpPacket(sequenceNumber));
      }
    }

    public void onNetworkTimeout() {
      if (listener != null) {
        handler.post(listener::onNetworkTimeout);
      }
    }

    /** The first frame was rendered now ({@link SystemClock#elapsedRealtime()}). */
    public void onRenderedFirstFrame() {
      if (listener != null) {
        long nowMs = SystemClock.elapsedRealtime();
        handler.post(() -> listener.onRenderedFirstFrame(nowMs));
      }
    }
  }
}
