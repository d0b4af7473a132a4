package com.youdao.blitz;

/**
 * Entry to the native engine: its media and Soda services.
 */
public class RtcEngine {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RtcEngine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RtcEngine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_RtcEngine(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The engine is a native singleton: each call gives a new wrapper that does not own it.
   */
  public static RtcEngine SDK() {
    long cPtr = ACMEJNI.RtcEngine_SDK();
    return (cPtr == 0) ? null : new RtcEngine(cPtr, false);
  }

  public int Initialize(Settings st, RtcEngineListener listener) {
    return ACMEJNI.RtcEngine_Initialize(swigCPtr, this, Settings.getCPtr(st), st, RtcEngineListener.getCPtr(listener), listener);
  }

  public IMediaService MediaService() {
    // The service stays the engine's: the wrapper does not own it.
    long cPtr = ACMEJNI.RtcEngine_MediaService(swigCPtr, this);
    return (cPtr == 0) ? null : new IMediaService(cPtr, false);
  }

  public ISodaService SodaService() {
    long cPtr = ACMEJNI.RtcEngine_SodaService(swigCPtr, this);
    return (cPtr == 0) ? null : new ISodaService(cPtr, false);
  }

  public void Terminate() {
    ACMEJNI.RtcEngine_Terminate(swigCPtr, this);
  }

}
