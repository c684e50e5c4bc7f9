/*
 * Write-only description of one rendition: bitrate, width and height are set on an owned object
 * behind a handle, which State.addFormat takes through getCPtr.
 */
package com.branovex.abr.gen;

public class Format {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected Format(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Format obj) {
    // Null maps to handle 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        abrJNI.delete_Format(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public Format() {
    this(abrJNI.new_Format(), true);
  }

  /**
   * Each setter writes straight through to the held object; nothing is cached on the Java side.
   */
  public void setBitrate(long bitrate) {
    abrJNI.Format_bitrate_set(swigCPtr, this, bitrate);
  }

  public void setHeight(long height) {
    abrJNI.Format_height_set(swigCPtr, this, height);
  }

  public void setWidth(long width) {
    abrJNI.Format_width_set(swigCPtr, this, width);
  }
}
