/*
 * Builds a key/value store behind a handle, one put at a time, for CommonAbr.create and the
 * DefaultBandwidthMeter constructor; a wrapper made by the public constructor owns and frees it.
 */
package com.branovex.abr.gen;

/**
 * (key, value) pairs to pass additional configuration data into ABR libs
 */
public class Configuration {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected Configuration(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Configuration obj) {
    // Null maps to handle 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        abrJNI.delete_Configuration(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public Configuration() {
    this(abrJNI.new_Configuration(), true);
  }

  public void put(String key, String value) {
    abrJNI.Configuration_put(swigCPtr, this, key, value);
  }
}
