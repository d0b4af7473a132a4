/*
 * Holds only the address of a native set and whether Java owns it; delete, also run by finalize,
 * frees the native object once when owned and then zeroes the address.
 */
package com.youdao.blitz;

public class SyncSeqSet {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SyncSeqSet(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SyncSeqSet obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_SyncSeqSet(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
