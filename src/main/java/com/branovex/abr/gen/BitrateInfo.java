/*
 * Read-only view of a bitrate value and a default flag behind a handle; delete, also run from
 * finalize, frees the object once if this wrapper owns it.
 */
package com.branovex.abr.gen;

public class BitrateInfo {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected BitrateInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        abrJNI.delete_BitrateInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public long getBitrate() {
    // Reads through the current handle, so a call after delete passes 0.
    return abrJNI.BitrateInfo_bitrate_get(swigCPtr, this);
  }

  public boolean getIsDefault() {
    return abrJNI.BitrateInfo_isDefault_get(swigCPtr, this);
  }
}
