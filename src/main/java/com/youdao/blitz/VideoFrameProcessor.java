/*
 * Lets Java code subclass a native frame processor and receive frames through OnVideoFrame. The
 * constructor creates the native object and registers this instance as its director, so native
 * calls reach Java overrides.
 */
package com.youdao.blitz;

public class VideoFrameProcessor {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected VideoFrameProcessor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoFrameProcessor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_VideoFrameProcessor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    ACMEJNI.VideoFrameProcessor_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    ACMEJNI.VideoFrameProcessor_change_ownership(this, swigCPtr, true);
  }

  public void OnVideoFrame(VideoFrame frame) {
    // The frame's native pointer and its Java reference are both passed. A subclass routes to the
    // explicit base method, so calling super from an override does not recurse.
    if (getClass() == VideoFrameProcessor.class) ACMEJNI.VideoFrameProcessor_OnVideoFrame(swigCPtr, this, VideoFrame.getCPtr(frame), frame); else ACMEJNI.VideoFrameProcessor_OnVideoFrameSwigExplicitVideoFrameProcessor(swigCPtr, this, VideoFrame.getCPtr(frame), frame);
  }

  public VideoFrameProcessor() {
    this(ACMEJNI.new_VideoFrameProcessor(), true);
    ACMEJNI.VideoFrameProcessor_director_connect(this, swigCPtr, true, true);
  }

}
