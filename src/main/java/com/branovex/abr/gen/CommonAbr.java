/*
 * Wraps the adaptation algorithm object behind a handle. create loads it from a settings JSON
 * string plus a Configuration. evaluate and abortDownload each take a State and a BandwidthMeter
 * and return a long computed through abrJNI. The no-argument constructor allocates the object and
 * owns it.
 */
package com.branovex.abr.gen;

public class CommonAbr {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected CommonAbr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        abrJNI.delete_CommonAbr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public CommonAbr() {
    this(abrJNI.new_CommonAbr(), true);
  }

  /**
   * Passes both the handle and the wrapper of each argument; a null state or meter becomes handle
   * 0.
   */
  public long abortDownload(State state, BandwidthMeter bandwidthMeter, long elapsedMs, long bytesReceivedTotal, long estBpsThrottleForAbort) {
    return abrJNI.CommonAbr_abortDownload(swigCPtr, this, State.getCPtr(state), state, BandwidthMeter.getCPtr(bandwidthMeter), bandwidthMeter, elapsedMs, bytesReceivedTotal, estBpsThrottleForAbort);
  }

  public boolean create(String settingsJson, Configuration config) {
    return abrJNI.CommonAbr_create(swigCPtr, this, settingsJson, Configuration.getCPtr(config), config);
  }

  public long evaluate(State state, BandwidthMeter bandwidthMeter) {
    return abrJNI.CommonAbr_evaluate(swigCPtr, this, State.getCPtr(state), state, BandwidthMeter.getCPtr(bandwidthMeter), bandwidthMeter);
  }
}
