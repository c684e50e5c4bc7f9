// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.cas;

import android.media.MediaCas;
import android.media.MediaCasException;

/** The library's view of an {@link android.media.MediaCas} (mirrors the DRM side's ExoMediaDrm). */
public interface ExoMediaCas<T extends ExoMediaDescrambler> {

  /** Receives the events of the CAS plugin. */
  interface EventListener<T extends ExoMediaDescrambler> {
    void onEvent(ExoMediaCas<? extends T> source, int event, int arg, byte[] data);
  }

  /** A key (licence) request of the CAS plugin. */
  final class KeyRequest {
    private final byte[] data;
    private final String defaultUrl;

    public KeyRequest(byte[] data, String defaultUrl) {
      this.data = data;
      this.defaultUrl = defaultUrl;
    }

    public byte[] getData() { return data; }

    public String getDefaultUrl() { return defaultUrl; }
  }

  /** A provisioning request of the CAS plugin. */
  final class ProvisionRequest {
    private final byte[] data;
    private final String defaultUrl;

    public ProvisionRequest(byte[] data, String defaultUrl) {
      this.data = data;
      this.defaultUrl = defaultUrl;
    }

    public byte[] getData() { return data; }

    public String getDefaultUrl() { return defaultUrl; }
  }

  MediaCas.Session openSession() throws MediaCasException;

  void provision(String provisionString) throws MediaCasException;

  void sendEvent(int event, int arg, byte[] data) throws MediaCasException;

  void setEventListener(EventListener<? super FrameworkMediaDescrambler> listener);

  void setManager(CasSessionManager manager);

  CasSessionManager getManager();

  boolean isProvisioned();

  T createMediaDescrambler(int caSystemId) throws MediaCasException.UnsupportedCasException;

  MediaCas getInternalMediaCas();

  void close();
}
