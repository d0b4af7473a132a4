/*
 * The no-argument constructor creates the native object and connects it to this Java object, so
 * native calls reach a subclass's OnAudioFrame override.
 */
package com.youdao.blitz;

/**
 * Java peer for receiving native audio frames. Subclass it and override OnAudioFrame.
 */
public class AudioFrameProcessor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected AudioFrameProcessor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AudioFrameProcessor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_AudioFrameProcessor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is dropped first, so delete clears the pointer without freeing the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this, delete no longer frees the native object, and the native side is told of the
   * change.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    ACMEJNI.AudioFrameProcessor_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    ACMEJNI.AudioFrameProcessor_change_ownership(this, swigCPtr, true);
  }

  public void OnAudioFrame(AudioFrame frame) {
    // The exact base class calls the native method directly. A subclass calls the explicit base
    // variant instead, so super.OnAudioFrame runs the native base behaviour without looping back
    // into the override.
    if (getClass() == AudioFrameProcessor.class) ACMEJNI.AudioFrameProcessor_OnAudioFrame(swigCPtr, this, AudioFrame.getCPtr(frame), frame); else ACMEJNI.AudioFrameProcessor_OnAudioFrameSwigExplicitAudioFrameProcessor(swigCPtr, this, AudioFrame.getCPtr(frame), frame);
  }

  public AudioFrameProcessor() {
    this(ACMEJNI.new_AudioFrameProcessor(), true);
    // The connect call links the native object to this Java object; without it, native events
    // would not reach Java overrides.
    ACMEJNI.AudioFrameProcessor_director_connect(this, swigCPtr, true, true);
  }

}
