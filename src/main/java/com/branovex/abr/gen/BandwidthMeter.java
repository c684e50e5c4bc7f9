/*
 * Wraps a long handle to an object held outside the Java heap, plus a flag saying whether this
 * wrapper must free it; delete clears the flag before freeing through abrJNI, so the handle is
 * released at most once.
 */
package com.branovex.abr.gen;

public abstract class BandwidthMeter {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected BandwidthMeter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BandwidthMeter obj) {
    // A null wrapper maps to handle 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        abrJNI.delete_BandwidthMeter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
