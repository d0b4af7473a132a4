/*
 * Holds the address of a native camera and frees it on delete or finalize, but only when this
 * wrapper owns it.
 */
package com.youdao.blitz;

public class Camera {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Camera(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Camera obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_Camera(swigCPtr);
      }
      // Zeroing the address makes any later delete call do nothing.
      swigCPtr = 0;
    }
  }

}
