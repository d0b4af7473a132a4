package com.youdao.blitz;

/**
 * Wraps a native replicated key-value set. Changes come back through its SyncSetCallback.
 */
public class SyncSet {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SyncSet(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SyncSet obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_SyncSet(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Follows the set named name on channel from version on. The callback is passed as address and
   * object; no Java reference to it is kept here.
   */
  public SyncSet(SyncChannel channel, String name, long version, SyncSetCallback callback) {
    this(ACMEJNI.new_SyncSet__SWIG_2(SyncChannel.getCPtr(channel), channel, name, version, SyncSetCallback.getCPtr(callback), callback), true);
  }

  public void Insert(String key, String value) {
    ACMEJNI.SyncSet_Insert(swigCPtr, this, key, value);
  }

  public void Remove(String key) {
    ACMEJNI.SyncSet_Remove(swigCPtr, this, key);
  }

}
