/*
 * The engine listener that RtcEngine.Initialize takes; the public constructor creates a native
 * object that this wrapper owns and frees on delete.
 */
package com.youdao.blitz;

public class RtcEngineListener {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RtcEngineListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RtcEngineListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_RtcEngineListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The engine's listener has no callbacks here, so no director connection is made.
   */
  public RtcEngineListener() {
    // Ownership true here means delete or finalize frees the new native listener.
    this(ACMEJNI.new_RtcEngineListener(), true);
  }

}
