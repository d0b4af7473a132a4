/*
 * Keeps a native screen vector's address with an ownership flag; delete, also called by finalize,
 * frees an owned vector once.
 */
package com.youdao.blitz;

public class ScreenVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ScreenVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ScreenVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_ScreenVector(swigCPtr);
      }
      // A zero address marks the wrapper as released.
      swigCPtr = 0;
    }
  }

}
