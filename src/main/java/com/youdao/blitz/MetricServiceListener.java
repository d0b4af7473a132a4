/*
 * Wraps a native metric-service listener that declares no callbacks here. The public constructor
 * creates an owned native object, and delete or finalize frees it once, and only while this
 * wrapper owns it.
 */
package com.youdao.blitz;

public class MetricServiceListener {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected MetricServiceListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MetricServiceListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_MetricServiceListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * No director connect call is made here; the constructor only creates the owned native object.
   */
  public MetricServiceListener() {
    this(ACMEJNI.new_MetricServiceListener(), true);
  }
  
}
