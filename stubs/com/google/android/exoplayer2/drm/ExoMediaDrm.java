// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.drm;

import java.util.List;

/** The library's view of a {@link android.media.MediaDrm}: its requests, key states and events. */
public interface ExoMediaDrm<T extends ExoMediaCrypto> {

  /** Told about the events of the DRM. */
  interface OnEventListener<T extends ExoMediaCrypto> {
    void onEvent(ExoMediaDrm<? extends T> mediaDrm, byte[] sessionId, int event, int extra, byte[] data);
  }

  /** Told about key status changes. */
  interface OnKeyStatusChangeListener<T extends ExoMediaCrypto> {
    void onKeyStatusChange(ExoMediaDrm<? extends T> mediaDrm, byte[] sessionId, List<KeyStatus> exoKeyInformation,
        boolean hasNewUsableKey);
  }

  /** Status of one key. */
  final class KeyStatus {
    private final int statusCode;
    private final byte[] keyId;

    public KeyStatus(int statusCode, byte[] keyId) {
      this.statusCode = statusCode;
      this.keyId = keyId;
    }

    public int getStatusCode() { return statusCode; }

    public byte[] getKeyId() { return keyId; }
  }

  /** A licence request. */
  final class KeyRequest {
    private final byte[] data;
    private final String licenseServerUrl;

    public KeyRequest(byte[] data, String licenseServerUrl) {
      this.data = data;
      this.licenseServerUrl = licenseServerUrl;
    }

    public byte[] getData() { return data; }

    public String getLicenseServerUrl() { return licenseServerUrl; }
  }

  /** A provisioning request. */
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
}
