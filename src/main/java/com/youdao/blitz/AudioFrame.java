/*
 * Java handle for one native audio frame, such as the ones passed to OnAudioFrame. delete frees
 * the native frame only if this handle owns it, then zeroes the pointer.
 */
package com.youdao.blitz;

public class AudioFrame {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected AudioFrame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AudioFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * synchronized, so an explicit delete and the finalizer can't both free the frame.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_AudioFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
