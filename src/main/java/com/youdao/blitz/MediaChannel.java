/*
 * Each method passes this channel's native address to one native function and returns what that
 * function returns. Render and playout calls are keyed by a user id, and publish calls hand over
 * the source enum's native value. Wrappers returned by RealtimeChannel or LiveChannel do not own
 * the channel, so delete on them only forgets the address.
 */
package com.youdao.blitz;

import android.view.SurfaceView;

/**
 * Wraps a native media channel (realtime or live): rendering of other users, playout and
 * publishing.
 */
public class MediaChannel {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MediaChannel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MediaChannel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_MediaChannel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Settings and listener go across as both address and object; a null one gives address 0.
   */
  public int Initialize(Settings st, MediaChannelListener listener) {
    return ACMEJNI.MediaChannel_Initialize(swigCPtr, this, Settings.getCPtr(st), st, MediaChannelListener.getCPtr(listener), listener);
  }

  public void Terminate() {
    ACMEJNI.MediaChannel_Terminate(swigCPtr, this);
  }

  /**
   * The SurfaceView goes to the native function as a Java object, not as an address.
   */
  public int StartRender(String userId, SurfaceView surface) {
    return ACMEJNI.MediaChannel_StartRender(swigCPtr, this, userId, surface);
  }

  public void StopRender(String userId) {
    ACMEJNI.MediaChannel_StopRender(swigCPtr, this, userId);
  }

  public void PauseRender(String userId, boolean pause) {
    ACMEJNI.MediaChannel_PauseRender(swigCPtr, this, userId, pause);
  }

  public int StartPlayout(String userId) {
    return ACMEJNI.MediaChannel_StartPlayout(swigCPtr, this, userId);
  }

  public void StopPlayout(String userId) {
    ACMEJNI.MediaChannel_StopPlayout(swigCPtr, this, userId);
  }

  public int PublishAudio(AudioSource source) {
    // A null source throws before the native call.
    return ACMEJNI.MediaChannel_PublishAudio(swigCPtr, this, source.swigValue());
  }

  public void UnPublishAudio() {
    ACMEJNI.MediaChannel_UnPublishAudio(swigCPtr, this);
  }

  /**
   * A null VideoSource fails in swigValue before any native code runs.
   */
  public int PublishVideo(VideoSource source) {
    return ACMEJNI.MediaChannel_PublishVideo(swigCPtr, this, source.swigValue());
  }

  public void UnPublishVideo() {
    ACMEJNI.MediaChannel_UnPublishVideo(swigCPtr, this);
  }

  public int PauseVideo(boolean pause) {
    return ACMEJNI.MediaChannel_PauseVideo(swigCPtr, this, pause);
  }

}
