package com.youdao.blitz;

/**
 * Wraps the native Soda service, which hands out sync channels. Owned by the engine.
 */
public class ISodaService {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ISodaService(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISodaService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_ISodaService(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int Initialize(Settings st, SodaServiceListener listener) {
    return ACMEJNI.ISodaService_Initialize(swigCPtr, this, Settings.getCPtr(st), st, SodaServiceListener.getCPtr(listener), listener);
  }

  public void Terminate() {
    ACMEJNI.ISodaService_Terminate(swigCPtr, this);
  }

  /**
   * The channel stays the service's; the wrapper does not own it. Address 0 yields null.
   */
  public SyncChannel GetSyncSessionChannel(String serviceName, String sessionName) {
    long cPtr = ACMEJNI.ISodaService_GetSyncSessionChannel(swigCPtr, this, serviceName, sessionName);
    return (cPtr == 0) ? null : new SyncChannel(cPtr, false);
  }

}
