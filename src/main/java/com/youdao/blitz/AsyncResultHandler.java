/*
 * Java handle for a native audio-system object: it holds the native pointer and an ownership flag.
 * delete frees the native object once, and only if this handle owns it, then zeroes the pointer,
 * so later calls do nothing.
 */
package com.youdao.blitz;

public class AsyncResultHandler {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected AsyncResultHandler(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AsyncResultHandler obj) {
    // A null handle becomes pointer 0 for the native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_AsyncResultHandler(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
