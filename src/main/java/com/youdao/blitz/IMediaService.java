package com.youdao.blitz;

/**
 * Wraps the native media service: session, device and media channels. Owned by the engine.
 */
public class IMediaService {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IMediaService(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IMediaService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_IMediaService(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * context and extra travel as plain objects; the native side decides what it accepts.
   */
  public int Initialize(Settings st, MediaServiceListener listener, Object context, Object extra) {
    return ACMEJNI.IMediaService_Initialize__SWIG_1(swigCPtr, this, Settings.getCPtr(st), st, MediaServiceListener.getCPtr(listener), listener, context, extra);
  }

  public void Terminate() {
    ACMEJNI.IMediaService_Terminate(swigCPtr, this);
  }

  public int JoinSession(String sessionId, Settings st) {
    return ACMEJNI.IMediaService_JoinSession(swigCPtr, this, sessionId, Settings.getCPtr(st), st);
  }

  public void LeaveSession() {
    ACMEJNI.IMediaService_LeaveSession(swigCPtr, this);
  }

  /**
   * The objects below stay the service's, so their wrappers do not own them. Address 0 yields null.
   */
  public MediaDevice Device() {
    long cPtr = ACMEJNI.IMediaService_Device(swigCPtr, this);
    return (cPtr == 0) ? null : new MediaDevice(cPtr, false);
  }

  public MediaChannel RealtimeChannel() {
    long cPtr = ACMEJNI.IMediaService_RealtimeChannel(swigCPtr, this);
    return (cPtr == 0) ? null : new MediaChannel(cPtr, false);
  }

  public MediaChannel LiveChannel() {
    long cPtr = ACMEJNI.IMediaService_LiveChannel(swigCPtr, this);
    return (cPtr == 0) ? null : new MediaChannel(cPtr, false);
  }

  public SyncChannel GetSyncChannel() {
    long cPtr = ACMEJNI.IMediaService_GetSyncChannel(swigCPtr, this);
    return (cPtr == 0) ? null : new SyncChannel(cPtr, false);
  }

  public MediaServiceError LastError() {
    return MediaServiceError.swigToEnum(ACMEJNI.IMediaService_LastError(swigCPtr, this));
  }

}
