package com.branovex.android.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.upstream.RetryCounter;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;

/**
 * Retry configuration specifies how many attempts (including first) should be used and how delays
 * are calculated. It can also specify conditions for retries.
 * This class is parcelable so it can be persisted or send to activities or services.
 */
public class RetryConfiguration implements Parcelable {

  /**
   * Default that allows for no retries. This is the default used for DRM communications like
   * provisioning and key acquisition.
   */
  public final static RetryConfiguration DEFAULT_NO_RETRIES_CONFIGURATION =
      new RetryConfiguration(1, 1000, 2, 0.5f, 5000);

  /**
   * Default for VOD use-cases with up to three attempts.
   */
  public final static RetryConfiguration DEFAULT_VOD_CONFIGURATION =
      new RetryConfiguration(3, 1000, 2, 0.5f, 5000);

  /**
   * Default for LIVE use-cases with up to six attempts.
   */
  public final static RetryConfiguration DEFAULT_LIVE_CONFIGURATION =
      new RetryConfiguration(6, 1000, 2, 0.5f, 5000);

  public static final Creator<RetryConfiguration> CREATOR =
      new Creator<RetryConfiguration>() {
        @Override
        public RetryConfiguration createFromParcel(Parcel in) {
          return new RetryConfiguration(in);
        }

        @Override
        public RetryConfiguration[] newArray(int size) {
          return new RetryConfiguration[size];
        }
      };
  /**
   * Maximum attempts including the first request.
   */
  public final int maxAttempts;
  public final long baseDelayMs;
  public final float backoffFactor;
  public final float fuzzFactor;
  public final long maxDelayMs;
  /**
   * Both arrays are stored as passed, without a copy. Later changes by the caller to them are seen
   * by retryCode and retryException.
   */
  private final int[] retryCodes;
  private final String[] retryExceptionNames;

  public RetryConfiguration(int maxAttempts, long baseDelayMs, float backoffFactor, float fuzzFactor,
                            long maxDelayMs) {
    this(maxAttempts, baseDelayMs, backoffFactor, fuzzFactor, maxDelayMs, null, null);
  }

  public RetryConfiguration(int maxAttempts, long baseDelayMs, float backoffFactor, float fuzzFactor,
                            long maxDelayMs, int[] retryCodes, String[] retryExceptionNames) {

    this.maxAttempts = maxAttempts;
    this.baseDelayMs = baseDelayMs;
    this.backoffFactor = backoffFactor;
    this.fuzzFactor = fuzzFactor;
    this.maxDelayMs = maxDelayMs;
    this.retryCodes = retryCodes;
    this.retryExceptionNames = retryExceptionNames;
  }

  /**
   * Reads fields in the order writeToParcel writes them. createIntArray and createStringArray
   * return null for arrays written as null, so null lists survive a round trip and still compare
   * equal.
   */
  protected RetryConfiguration(Parcel in) {
    maxAttempts = in.readInt();
    baseDelayMs = in.readLong();
    backoffFactor = in.readFloat();
    fuzzFactor = in.readFloat();
    maxDelayMs = in.readLong();
    retryCodes = in.createIntArray();
    retryExceptionNames = in.createStringArray();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    RetryConfiguration other = (RetryConfiguration) o;
    return maxAttempts == other.maxAttempts
            && baseDelayMs == other.baseDelayMs
            && backoffFactor == other.backoffFactor
            && fuzzFactor == other.fuzzFactor
            && maxDelayMs == other.maxDelayMs
            && Arrays.equals(retryCodes, other.retryCodes)
            && Arrays.equals(retryExceptionNames, other.retryExceptionNames);
  }

  @Override
  public int hashCode() {
    int result = 0;
    result = 31 * result + Integer.valueOf(maxAttempts).hashCode();
    result = 31 * result + Long.valueOf(baseDelayMs).hashCode();
    result = 31 * result + Float.valueOf(backoffFactor).hashCode();
    result = 31 * result + Float.valueOf(fuzzFactor).hashCode();
    result = 31 * result + Long.valueOf(maxDelayMs).hashCode();
    result = 31 * result + Arrays.hashCode(retryCodes);
    result = 31 * result + Arrays.hashCode(retryExceptionNames);
    return result;
  }

  /**
   * A null code list never matches. Otherwise this is a linear scan for an exact status match, for
   * example 503 only if 503 is listed.
   */
  public boolean retryCode(int httpStatusCode) {
    if (retryCodes != null) {
      for (int retryCode : retryCodes) {
        if (retryCode == httpStatusCode) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Checks for exception names up the cause chain.
   * @param e exception to check
   * @return true if an exception in the cause chain matches a configured name, false if not.
   */
  public boolean retryException(Exception e) {
    // Matches exact runtime class names only, so a subclass of a listed exception does not match.
    // A null e or null name list returns false.
    Throwable ex = e;
    if (retryExceptionNames != null) {
      while (ex != null) {
        for (String exName : retryExceptionNames) {
          if (Util.areEqual(exName, ex.getClass().getName())) {
            return true;
          }
        }
        // Check cause
        if (ex == ex.getCause()) {
          // Avoid an endless loop if the cause is self
          break;
        }
        ex = ex.getCause();
      }
    }
    return false;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(maxAttempts);
    dest.writeLong(baseDelayMs);
    dest.writeFloat(backoffFactor);
    dest.writeFloat(fuzzFactor);
    dest.writeLong(maxDelayMs);
    dest.writeIntArray(retryCodes);
    dest.writeStringArray(retryExceptionNames);
  }

  /**
   * Only the timing values reach the counter. Status code and exception filters stay here and must
   * be checked through retryCode and retryException.
   */
  public RetryCounter toCounter() {
    return new RetryCounter(maxAttempts, baseDelayMs, backoffFactor, fuzzFactor, maxDelayMs);
  }

  /**
   * Builder that allows creation of {@link RetryConfiguration}.
   */
  public static class Builder {
    /**
     * These defaults equal DEFAULT_VOD_CONFIGURATION, so an unchanged builder's get() returns a
     * configuration equal to it.
     */
    private int maxAttempts = 3;
    private long baseDelayMs = 1000;
    private float backoffFactor = 2;
    private float fuzzFactor = 0.5f;
    private long maxDelayMs = 5000;
    private int[] retryCodes;
    private String[] retryExceptionNames;

    /**
     * Specifies the backoff factor. It describes the multiplier between each delay.
     * Defaults to 2.
     * @param backoffFactor backOffFactor to use
     * @return builder
     */
    public Builder backoffFactor(float backoffFactor) {
      this.backoffFactor = backoffFactor;
      return this;
    }

    /**
     * Specifies the base delay in MS. Defaults to 1 second.
     * @param ms base delay in ms.
     * @return builder
     */
    public Builder baseDelayMs(int ms) {
      // The int argument widens to the long field; values above Integer.MAX_VALUE ms need the
      // constructor instead.
      baseDelayMs = ms;
      return this;
    }

    /**
     * Takes out the {@link RetryConfiguration} build with the data supplied to this builder.
     * @return RetryConfiguration.
     */
    public RetryConfiguration get() {
      // retryCodes and retryExceptionNames stay null here, so a built configuration matches no
      // status code and no exception name.
      return new RetryConfiguration(maxAttempts, baseDelayMs, backoffFactor, fuzzFactor, maxDelayMs,
          retryCodes, retryExceptionNames);
    }

    /**
     * Specifies the number of maximum attempts including the first one.
     * Defaults to 3.
     * @param maxCount maximum count including first attempt.
     * @return builder
     */
    public Builder maxAttempts(int maxCount) {
      maxAttempts = maxCount;
      return this;
    }

    /**
     * Specifies the maximum delay. Defaults to 5 seconds.
     * @param ms maximum delay in millis
     * @return builder
     */
    public Builder maxDelayMs(long ms) {
      this.maxDelayMs = ms;
      return this;
    }
  }
}
