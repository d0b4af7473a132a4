/*
 * Holds a native speaker's address; delete, which finalize also runs, frees the speaker only when
 * owned.
 */
package com.youdao.blitz;

public class Speaker {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Speaker(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Speaker obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_Speaker(swigCPtr);
      }
      // After this the wrapper holds no address.
      swigCPtr = 0;
    }
  }

}
