/*
 * Holds the timeouts and retry settings that network requests use, grouped by request category:
 * manifest, segments, DRM, provisioning, drain, dash callback and IPTV. An instance is filled
 * once, in one of three ways: by the no-argument constructor with fixed defaults, by
 * Builder.get(), or by CREATOR from a Parcel. Every instance field is final after that. Callers
 * pass a request type integer to connectionTimeoutMs or readTimeoutMs, and each method routes it
 * to one field. writeToParcel and the Parcel constructor must keep the same field order, and
 * equals and hashCode both cover every field.
 */
package com.branovex.android.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.upstream.RetryCounter;
import com.google.android.exoplayer2.util.Util;

/**
 * Allows to specify configuration for various network operations.
 */
public class NetworkConfiguration implements Parcelable {

  /**
   * Android uses this to rebuild instances written by writeToParcel, for example when reading one
   * out of a Parcel or Bundle.
   */
  public static final Creator<NetworkConfiguration> CREATOR = new Creator<NetworkConfiguration>() {
    @Override
    public NetworkConfiguration createFromParcel(Parcel parcel) {
      return new NetworkConfiguration(parcel);
    }

    @Override
    public NetworkConfiguration[] newArray(int i) {
      return new NetworkConfiguration[i];
    }
  };

  /**
   * This is not final, so assigning it changes the drain timeout of instances and Builders created
   * afterwards. Existing ones keep the value they read at construction.
   */
  public static int DEFAULT_DRAIN_CONNECTION_TIMEOUT_MS = 100;

  public final int segmentsConnectionTimeoutMs;
  public final int segmentsReadTimeoutMs;
  public final int manifestConnectionTimeoutMs;
  public final int manifestReadTimeoutMs;
  /**
   * The defaults share objects: manifest and segments point to the same configuration, and so do
   * DRM and provisioning. Builder.retryConfiguration also gives manifest and segments one shared
   * object.
   */
  public final RetryConfiguration segmentsRetryConfiguration;
  public final RetryConfiguration drmRetryConfiguration;
  public final RetryConfiguration provisioningRetryConfiguration;
  public final RetryConfiguration manifestRetryConfiguration;

  public final int drainConnectionTimeoutMs;
  /**
   * The DRM timeouts default to -1 in both the constructor and the Builder. The selector methods
   * return that -1 unchanged for types 3 and 4, so the caller decides how to treat it.
   */
  public final int drmConnectionTimeoutMs;
  public final int drmReadTimeoutMs;
  public final int drmAcquisitionTimeoutMs;

  /**
   * Both selector methods return these for request type 5.
   */
  public final int dashCallbackConnectionTimeoutMs;
  public final int dashCallbackReadTimeoutMs;

  /** The default read timeout for IPTV data. */
  public final int iptvReadTimeoutMs;

  /**
   * Initializes with default values.
   */
  public NetworkConfiguration() {
    // These defaults mirror the Builder's field initializers, so new NetworkConfiguration() equals
    // new Builder().get() as long as DEFAULT_DRAIN_CONNECTION_TIMEOUT_MS does not change in
    // between. Change both places together.
    manifestReadTimeoutMs = 8000;
    segmentsReadTimeoutMs = 8000;
    segmentsConnectionTimeoutMs = 8000;
    manifestConnectionTimeoutMs = 8000;
    segmentsRetryConfiguration = RetryConfiguration.DEFAULT_VOD_CONFIGURATION;
    drmRetryConfiguration = RetryConfiguration.DEFAULT_NO_RETRIES_CONFIGURATION;
    // These two lines read the final fields assigned just above, so they must stay after them or
    // the class will not compile.
    provisioningRetryConfiguration = drmRetryConfiguration;
    manifestRetryConfiguration = segmentsRetryConfiguration;
    drainConnectionTimeoutMs = DEFAULT_DRAIN_CONNECTION_TIMEOUT_MS;
    drmConnectionTimeoutMs = -1;
    drmReadTimeoutMs = -1;
    drmAcquisitionTimeoutMs = -1;
    dashCallbackConnectionTimeoutMs = 8000;
    dashCallbackReadTimeoutMs = 8000;
    iptvReadTimeoutMs = 8000;
  }

  /**
   * Copies every builder value, so later setter calls on the same Builder do not change this
   * instance.
   */
  private NetworkConfiguration(Builder builder) {
    manifestRetryConfiguration = builder.manifestRetryConfiguration;
    segmentsRetryConfiguration = builder.segmentsRetryConfiguration;
    drmRetryConfiguration = builder.drmRetryConfiguration;
    provisioningRetryConfiguration = builder.provisioningRetryConfiguration;
    manifestReadTimeoutMs = builder.manifestReadTimeoutMs;
    segmentsReadTimeoutMs = builder.segmentsReadTimeoutMs;
    manifestConnectionTimeoutMs = builder.manifestConnectionTimeoutMs;
    segmentsConnectionTimeoutMs = builder.segmentsConnectionTimeoutMs;
    drainConnectionTimeoutMs = builder.drainConnectionTimeoutMs;
    drmConnectionTimeoutMs = builder.drmConnectionTimeoutMs;
    drmReadTimeoutMs = builder.drmReadTimeoutMs;
    drmAcquisitionTimeoutMs = builder.drmAcquisitionTimeoutMs;
    dashCallbackConnectionTimeoutMs = builder.dashCallbackConnectionTimeoutMs;
    dashCallbackReadTimeoutMs = builder.dashCallbackReadTimeoutMs;
    iptvReadTimeoutMs = builder.iptvReadTimeoutMs;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them: four ints, four retry
   * configurations, then seven ints. Adding or moving a field means changing both methods
   * together.
   */
  NetworkConfiguration(Parcel parcel) {
    segmentsConnectionTimeoutMs = parcel.readInt();
    segmentsReadTimeoutMs = parcel.readInt();
    manifestConnectionTimeoutMs = parcel.readInt();
    manifestReadTimeoutMs = parcel.readInt();
    // Passes RetryCounter's class loader for resolving the parcelled class. A null written by
    // writeParcelable reads back as null.
    segmentsRetryConfiguration = parcel.readParcelable(RetryCounter.class.getClassLoader());
    drmRetryConfiguration = parcel.readParcelable(RetryCounter.class.getClassLoader());
    provisioningRetryConfiguration = parcel.readParcelable(RetryCounter.class.getClassLoader());
    manifestRetryConfiguration = parcel.readParcelable(RetryCounter.class.getClassLoader());
    drainConnectionTimeoutMs = parcel.readInt();
    drmConnectionTimeoutMs = parcel.readInt();
    drmReadTimeoutMs = parcel.readInt();
    drmAcquisitionTimeoutMs = parcel.readInt();
    dashCallbackConnectionTimeoutMs = parcel.readInt();
    dashCallbackReadTimeoutMs = parcel.readInt();
    iptvReadTimeoutMs = parcel.readInt();
  }

  /**
   * Type 0 gives the manifest value, 3 and 4 give the DRM value, and 5 gives the dash callback
   * value. Every other type, including 6 and negative numbers, falls through to the segments
   * value. With defaults, type 3 returns -1 and type 6 returns 8000.
   */
  public int connectionTimeoutMs(int type) {
    switch (type) {
      case 0:
        return manifestConnectionTimeoutMs;
      case 3:
      case 4:
        return drmConnectionTimeoutMs;
      case 5:
        return dashCallbackConnectionTimeoutMs;
      default:
        return segmentsConnectionTimeoutMs;
    }
  }

  /**
   * Routes like connectionTimeoutMs, plus case 6, which returns the IPTV read timeout. After
   * Builder.readTimeoutMs(5000), types 0, 1 and 6 all return 5000, while 3 still returns -1.
   */
  public int readTimeoutMs(int type) {
    switch (type) {
      case 0:
        return manifestReadTimeoutMs;
      case 3:
      case 4:
        return drmReadTimeoutMs;
      case 5:
        return dashCallbackReadTimeoutMs;
      case 6:
        return iptvReadTimeoutMs;
      default:
        return segmentsReadTimeoutMs;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    NetworkConfiguration other = (NetworkConfiguration) o;
    // Util.areEqual treats two null retry configurations as equal. RetryConfiguration compares by
    // value, so a configuration read back from a Parcel equals the one that was written.
    boolean res = segmentsConnectionTimeoutMs == other.segmentsConnectionTimeoutMs
            && segmentsReadTimeoutMs == other.segmentsReadTimeoutMs
            && manifestConnectionTimeoutMs == other.manifestConnectionTimeoutMs
            && manifestReadTimeoutMs == other.manifestReadTimeoutMs
            && Util.areEqual(segmentsRetryConfiguration, other.segmentsRetryConfiguration)
            && Util.areEqual(drmRetryConfiguration, other.drmRetryConfiguration)
            && Util.areEqual(provisioningRetryConfiguration, other.provisioningRetryConfiguration)
            && Util.areEqual(manifestRetryConfiguration, other.manifestRetryConfiguration)
            && drainConnectionTimeoutMs == other.drainConnectionTimeoutMs
            && drmConnectionTimeoutMs == other.drmConnectionTimeoutMs
            && drmReadTimeoutMs == other.drmReadTimeoutMs
            && drmAcquisitionTimeoutMs == other.drmAcquisitionTimeoutMs
            && dashCallbackConnectionTimeoutMs == other.dashCallbackConnectionTimeoutMs
            && dashCallbackReadTimeoutMs == other.dashCallbackReadTimeoutMs
            && iptvReadTimeoutMs == other.iptvReadTimeoutMs;

    return res;
  }

  @Override
  public int hashCode() {
    // Combines the same fields as equals, multiplying by 31 at each step, so equal instances give
    // equal hashes. A null retry configuration adds 0, matching the null handling in equals.
    int result = 0;
    result = 31 * result + Integer.valueOf(segmentsConnectionTimeoutMs).hashCode();
    result = 31 * result + Integer.valueOf(segmentsReadTimeoutMs).hashCode();
    result = 31 * result + Integer.valueOf(manifestConnectionTimeoutMs).hashCode();
    result = 31 * result + Integer.valueOf(manifestReadTimeoutMs).hashCode();
    result = 31 * result + (segmentsRetryConfiguration != null ? segmentsRetryConfiguration.hashCode() : 0);
    result = 31 * result + (drmRetryConfiguration != null ? drmRetryConfiguration.hashCode() : 0);
    result = 31 * result + (provisioningRetryConfiguration != null ? provisioningRetryConfiguration.hashCode() : 0);
    result = 31 * result + (manifestRetryConfiguration != null ? manifestRetryConfiguration.hashCode() : 0);
    result = 31 * result + Integer.valueOf(drainConnectionTimeoutMs).hashCode();
    result = 31 * result + Integer.valueOf(drmConnectionTimeoutMs).hashCode();
    result = 31 * result + Integer.valueOf(drmReadTimeoutMs).hashCode();
    result = 31 * result + Integer.valueOf(drmAcquisitionTimeoutMs).hashCode();
    result = 31 * result + Integer.valueOf(dashCallbackConnectionTimeoutMs).hashCode();
    result = 31 * result + Integer.valueOf(dashCallbackReadTimeoutMs).hashCode();
    result = 31 * result + Integer.valueOf(iptvReadTimeoutMs).hashCode();
    return result;
  }

  @Override
  public int describeContents() {
    // Returns 0 because no field holds a file descriptor.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // The flags argument is ignored, and each nested RetryConfiguration is written with flags 0.
    parcel.writeInt(segmentsConnectionTimeoutMs);
    parcel.writeInt(segmentsReadTimeoutMs);
    parcel.writeInt(manifestConnectionTimeoutMs);
    parcel.writeInt(manifestReadTimeoutMs);
    parcel.writeParcelable(segmentsRetryConfiguration, 0);
    parcel.writeParcelable(drmRetryConfiguration, 0);
    parcel.writeParcelable(provisioningRetryConfiguration, 0);
    parcel.writeParcelable(manifestRetryConfiguration, 0);
    parcel.writeInt(drainConnectionTimeoutMs);
    parcel.writeInt(drmConnectionTimeoutMs);
    parcel.writeInt(drmReadTimeoutMs);
    parcel.writeInt(drmAcquisitionTimeoutMs);
    parcel.writeInt(dashCallbackConnectionTimeoutMs);
    parcel.writeInt(dashCallbackReadTimeoutMs);
    parcel.writeInt(iptvReadTimeoutMs);
  }

  @Override
  public String toString() {
    // The field order here differs from the parcel order. Concatenation prints null for a missing
    // retry configuration.
    return "NetworkConfiguration{" +
            "manifestConnectionTimeoutMs=" + manifestConnectionTimeoutMs +
            ", segmentsConnectionTimeoutMs=" + segmentsConnectionTimeoutMs +
            ", manifestReadTimeoutMs=" + manifestReadTimeoutMs +
            ", segmentsReadTimeoutMs=" + segmentsReadTimeoutMs +
            ", drainConnectionTimeoutMs=" + drainConnectionTimeoutMs +
            ", manifestRetryConfiguration=" + manifestRetryConfiguration +
            ", segmentsRetryConfiguration=" + segmentsRetryConfiguration +
            ", drmRetryConfiguration=" + drmRetryConfiguration +
            ", provisioningRetryConfiguration=" + provisioningRetryConfiguration +
            ", drmConnectionTimeoutMs=" + drmConnectionTimeoutMs +
            ", drmReadTimeoutMs=" + drmReadTimeoutMs +
            ", drmAcquisitionTimeoutMs=" + drmAcquisitionTimeoutMs +
            ", dashCallbackConnectionTimeoutMs=" + dashCallbackConnectionTimeoutMs +
            ", dashCallbackReadTimeoutMs=" + dashCallbackReadTimeoutMs +
            ", iptvReadTimeoutMs=" + iptvReadTimeoutMs +
            "}";
  }

  /**
   * Builder that allows creation of {@link NetworkConfiguration}.
   */
  public static class Builder {

    private RetryConfiguration segmentsRetryConfiguration = RetryConfiguration.DEFAULT_VOD_CONFIGURATION;
    /**
     * Field initializers run in textual order, so this copies the segments reference only because
     * the segments field is declared first.
     */
    private RetryConfiguration manifestRetryConfiguration = segmentsRetryConfiguration; // Default the same as segments
    private RetryConfiguration provisioningRetryConfiguration = RetryConfiguration.DEFAULT_NO_RETRIES_CONFIGURATION;

    /**
     * This takes the provisioning reference, so DRM and provisioning start as the same object.
     */
    private RetryConfiguration drmRetryConfiguration = provisioningRetryConfiguration;

    /**
     * These match the no-argument constructor. Values with no setter in this Builder (DRM, drain
     * and dash callback) keep these values in every built instance.
     */
    private int segmentsConnectionTimeoutMs = 8000;
    private int segmentsReadTimeoutMs = 8000;
    private int manifestConnectionTimeoutMs = 8000;
    private int manifestReadTimeoutMs = 8000;
    /**
     * Reads the static default when the Builder is created, not when get() is called.
     */
    private int drainConnectionTimeoutMs = NetworkConfiguration.DEFAULT_DRAIN_CONNECTION_TIMEOUT_MS;

    private int drmConnectionTimeoutMs = -1;
    private int drmReadTimeoutMs = -1;
    private int drmAcquisitionTimeoutMs = -1;

    private int dashCallbackConnectionTimeoutMs = 8000;
    private int dashCallbackReadTimeoutMs = 8000;

    private int iptvReadTimeoutMs = 8000;

    /**
     * Builder that allows creation of {@link NetworkConfiguration}.
     */
    public Builder() {
    }

    /**
     * Sets the connection timeout for both segment and manifest requests.
     * @param ms timeout in milli seconds.
     * @return builder
     */
    public Builder connectionTimeoutMs(int ms) {
      // Leaves the DRM and dash callback connection timeouts unchanged.
      this.segmentsConnectionTimeoutMs = ms;
      this.manifestConnectionTimeoutMs = ms;
      return this;
    }

    /**
     * Sets the read timeout for segment, manifest and IPTV requests.
     * @param ms timeout in milli seconds.
     * @return builder
     */
    public Builder readTimeoutMs(int ms) {
      // This also overwrites IPTV, so call iptvReadTimeoutMs afterwards. For example,
      // readTimeoutMs(5000) then iptvReadTimeoutMs(12000) gives 5000 for manifest and segments and
      // 12000 for IPTV.
      this.segmentsReadTimeoutMs = ms;
      this.manifestReadTimeoutMs = ms;
      this.iptvReadTimeoutMs = ms;
      return this;
    }

    /**
     * Sets the same {@link RetryConfiguration} for segment and manifest requests.
     * @param config Retry configuration to set.
     * @return builder
     */
    public Builder retryConfiguration(RetryConfiguration config) {
      // Rejecting null here keeps the segments and manifest configurations non-null. The DRM and
      // provisioning configurations are left untouched.
      if (config == null) {
        throw new NullPointerException("NULL retry configuration is not permitted");
      }
      this.segmentsRetryConfiguration = config;
      this.manifestRetryConfiguration = config;
      return this;
    }

    /**
     * Allows to take out all configuration modified by this builder. The returned
     * instance is immutable.
     * @return Configuration
     */
    public NetworkConfiguration get() {
      // Each call builds a new instance from the current state, so one builder can produce several
      // configurations.
      return new NetworkConfiguration(this);
    }

    /**
     * Sets only the IPTV read timeout. See readTimeoutMs for call order.
     */
    public Builder iptvReadTimeoutMs(int iptvReadTimeoutMs) {
      this.iptvReadTimeoutMs = iptvReadTimeoutMs;
      return this;
    }
  }

}
