/*
 * Wraps a native live-streaming object. Initialize takes Settings, and StartLive, StopLive,
 * StartRender and StopRender forward to ACMEJNI with the native address. delete frees the native
 * side only when this wrapper owns it.
 */
package com.youdao.blitz;

import android.view.SurfaceView;

public class MediaLive {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected MediaLive(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MediaLive obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_MediaLive(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Settings crosses as native address and object; a null Settings gives address 0.
   */
  public int Initialize(Settings st) {
    return ACMEJNI.MediaLive_Initialize(swigCPtr, this, Settings.getCPtr(st), st);
  }
  
  public void Terminate() {
    ACMEJNI.MediaLive_Terminate(swigCPtr, this);
  }
  
  public int StartLive(String liveUrl) {
    return ACMEJNI.MediaLive_StartLive(swigCPtr, this, liveUrl);
  }
  
  public void StopLive() {
    ACMEJNI.MediaLive_StopLive(swigCPtr, this);
  }
  
  /**
   * The SurfaceView is passed to native code as a Java object.
   */
  public int StartRender(SurfaceView surface) {
    return ACMEJNI.MediaLive_StartRender(swigCPtr, this, surface);
  }
  
  public void StopRender() {
    ACMEJNI.MediaLive_StopRender(swigCPtr, this);
  }
  
}
