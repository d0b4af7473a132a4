/*
 * Holds a native span's address; delete, which finalize also runs, frees the span only when this
 * wrapper owns it.
 */
package com.youdao.blitz;

public class Span {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Span(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Span obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_Span(swigCPtr);
      }
      // Zeroed so later calls skip the free.
      swigCPtr = 0;
    }
  }

}
