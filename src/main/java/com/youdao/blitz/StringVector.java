/*
 * Read-only view with a size and an indexed get; each call crosses into native code, so a loop up
 * to size calls get once per index.
 */
package com.youdao.blitz;

/**
 * Wraps a native vector of strings. Every call reads the native vector.
 */
public class StringVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected StringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_StringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return ACMEJNI.StringVector_size(swigCPtr, this);
  }

  /**
   * No index check happens in Java; the index goes straight to native code.
   */
  public String get(int index) {
    return ACMEJNI.StringVector_get(swigCPtr, this, index);
  }

}
