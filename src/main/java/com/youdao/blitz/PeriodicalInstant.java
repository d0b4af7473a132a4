/*
 * Holds only a native object's address and whether this wrapper owns it; delete frees an owned
 * object once, and finalize calls delete.
 */
package com.youdao.blitz;

public class PeriodicalInstant {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PeriodicalInstant(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PeriodicalInstant obj) {
    // Null maps to address 0 for native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_PeriodicalInstant(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
