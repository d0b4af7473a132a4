/*
 * Keeps a native screen's address; delete, also run by finalize, frees the screen only when this
 * wrapper owns it.
 */
package com.youdao.blitz;

public class Screen {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Screen(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Screen obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_Screen(swigCPtr);
      }
      // Cleared so later calls skip the free.
      swigCPtr = 0;
    }
  }

}
