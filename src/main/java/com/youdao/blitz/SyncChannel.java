/*
 * Channels from IMediaService.GetSyncChannel or ISodaService.GetSyncSessionChannel come as
 * non-owning wrappers, so delete on those leaves the native channel alone; Initialize and
 * Terminate forward with its address.
 */
package com.youdao.blitz;

/**
 * Wraps a native sync channel, on which sync sets and lists live.
 */
public class SyncChannel {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SyncChannel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SyncChannel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_SyncChannel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Settings and listener pass as address plus object, and a null one gives address 0.
   */
  public int Initialize(Settings st, SyncChannelListener listener) {
    return ACMEJNI.SyncChannel_Initialize(swigCPtr, this, Settings.getCPtr(st), st, SyncChannelListener.getCPtr(listener), listener);
  }

  public void Terminate() {
    ACMEJNI.SyncChannel_Terminate(swigCPtr, this);
  }

}
