package com.youdao.blitz;

/**
 * Wraps a native replicated list. Changes come back through its SyncListCallback.
 */
public class SyncList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SyncList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SyncList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_SyncList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Follows the list named name on channel from version on, like SyncSet.
   */
  public SyncList(SyncChannel channel, String name, long version, SyncListCallback callback) {
    this(ACMEJNI.new_SyncList__SWIG_1(SyncChannel.getCPtr(channel), channel, name, version, SyncListCallback.getCPtr(callback), callback), true);
  }

  public void Add(String item) {
    ACMEJNI.SyncList_Add(swigCPtr, this, item);
  }

}
