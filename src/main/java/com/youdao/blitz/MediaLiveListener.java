/*
 * Wraps a native live-stream listener that Java subclasses can override to receive video and audio
 * events. The public constructor makes an owned native object and connects it as a director, so
 * native code can reach the overrides. delete, finalize and the ownership methods decide when the
 * native side is freed.
 */
package com.youdao.blitz;

public class MediaLiveListener {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected MediaLiveListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MediaLiveListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees the native object only when owned; later calls see swigCPtr as 0 and return.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_MediaLiveListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Clears ownership first, so delete only drops the address and does not free the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    ACMEJNI.MediaLiveListener_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    ACMEJNI.MediaLiveListener_change_ownership(this, swigCPtr, true);
  }
  
  /**
   * Receivers of this exact class use the plain native entry. Subclasses use the SwigExplicit
   * entry, which runs the native base directly so a super call does not recurse. The event enum
   * crosses as its swigValue.
   */
  public void OnVideoEvent(VideoEvent e) {
    if (getClass() == MediaLiveListener.class) ACMEJNI.MediaLiveListener_OnVideoEvent(swigCPtr, this, e.swigValue()); else ACMEJNI.MediaLiveListener_OnVideoEventSwigExplicitMediaLiveListener(swigCPtr, this, e.swigValue());
  }
  
  public void OnAudioEvent(AudioEvent e) {
    if (getClass() == MediaLiveListener.class) ACMEJNI.MediaLiveListener_OnAudioEvent(swigCPtr, this, e.swigValue()); else ACMEJNI.MediaLiveListener_OnAudioEventSwigExplicitMediaLiveListener(swigCPtr, this, e.swigValue());
  }
  
  /**
   * The director connect runs after this(...) has stored swigCPtr.
   */
  public MediaLiveListener() {
    this(ACMEJNI.new_MediaLiveListener(), true);
    ACMEJNI.MediaLiveListener_director_connect(this, swigCPtr, true, true);
  }
  
}
