/*
 * Keeps the address of a native metric service and offers no operations beyond release; delete,
 * which finalize also calls, frees the service only when owned.
 */
package com.youdao.blitz;

public class IMetricService {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IMetricService(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IMetricService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so a concurrent second call sees the zeroed address and frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_IMetricService(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
