/*
 * Keeps a native speaker list's address and an ownership flag; delete, also reached through
 * finalize, frees an owned list once.
 */
package com.youdao.blitz;

public class SpeakerList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SpeakerList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SpeakerList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_SpeakerList(swigCPtr);
      }
      // Zeroed so repeated calls do nothing.
      swigCPtr = 0;
    }
  }

}
