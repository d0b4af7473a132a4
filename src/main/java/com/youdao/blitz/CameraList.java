/*
 * Holds the address of a native camera list; delete, which finalize also runs, frees the list only
 * when this wrapper owns it.
 */
package com.youdao.blitz;

public class CameraList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CameraList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CameraList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete, so the object is never freed twice.
        swigCMemOwn = false;
        ACMEJNI.delete_CameraList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
