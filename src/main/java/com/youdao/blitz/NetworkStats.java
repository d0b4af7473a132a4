/*
 * Exposes three int fields of a native stats struct, read-only, and caches nothing in Java.
 */
package com.youdao.blitz;

/**
 * Java view of a native network-stats struct. Every getter reads the native field.
 */
public class NetworkStats {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected NetworkStats(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NetworkStats obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the struct only if this wrapper owns it, then zeroes the address so repeat calls are
   * no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_NetworkStats(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each getter returns the raw native int, with no unit conversion here.
   */
  public int getLiveRtt() {
    return ACMEJNI.NetworkStats_LiveRtt_get(swigCPtr, this);
  }

  public int getLiveUpPlr() {
    return ACMEJNI.NetworkStats_LiveUpPlr_get(swigCPtr, this);
  }

  public int getLiveDownPlr() {
    return ACMEJNI.NetworkStats_LiveDownPlr_get(swigCPtr, this);
  }

}
