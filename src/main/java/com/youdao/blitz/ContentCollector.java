/*
 * Keeps a native content collector's address and an ownership flag; delete frees the native object
 * once, if owned, and then zeroes the address.
 */
package com.youdao.blitz;

public class ContentCollector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ContentCollector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper passes address 0 to native calls.
   */
  protected static long getCPtr(ContentCollector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_ContentCollector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
