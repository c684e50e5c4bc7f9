/*
 * Bandwidth estimator that keeps two handles: its own, and the one
 * abrJNI.DefaultBandwidthMeter_SWIGUpcast derives from it for the BandwidthMeter parent, which
 * CommonAbr receives through getCPtr. Samples go in through push, and the estimate comes out
 * through getEstimateBps or getEstimateBitrateInfo.
 */
package com.branovex.abr.gen;

public abstract class DefaultBandwidthMeter extends BandwidthMeter {
  private transient long swigCPtr;

  protected DefaultBandwidthMeter(long cPtr, boolean cMemoryOwn) {
    super(abrJNI.DefaultBandwidthMeter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        abrJNI.delete_DefaultBandwidthMeter(swigCPtr);
      }
      swigCPtr = 0;
    }
    // The shared swigCMemOwn is already false by here, so the parent delete only zeroes its own
    // handle and frees nothing a second time.
    super.delete();
  }

  @Override
  protected void finalize() {
    delete();
  }

  public DefaultBandwidthMeter(Configuration config) {
    this(abrJNI.new_DefaultBandwidthMeter(Configuration.getCPtr(config), config), true);
  }

  public BitrateInfo getEstimateBitrateInfo() {
    // Each call returns a new BitrateInfo that owns its result and frees it on delete or finalize.
    return new BitrateInfo(abrJNI.DefaultBandwidthMeter_getEstimateBitrateInfo(swigCPtr, this), true);
  }

  public long getEstimateBps() {
    return abrJNI.DefaultBandwidthMeter_getEstimateBps(swigCPtr, this);
  }

  /**
   * @param bytesReceived - number of bytes loaded in this sample
   * @param downloadMs    - Download time in MilliSeconds
   * @param isCached      - whether the sample was cached
   */
  public void push(long bytesReceived, long downloadMs, boolean isCached) {
    abrJNI.DefaultBandwidthMeter_push(swigCPtr, this, bytesReceived, downloadMs, isCached);
  }
}
