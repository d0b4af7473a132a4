/*
 * Wraps a native media-device object that exposes device lists, device selection, speaker and
 * microphone tests, camera control, volumes, preview, frame processors and screen or window
 * capture. Each method passes swigCPtr and this to the matching ACMEJNI entry and returns any int
 * result unchanged. Methods that return lists wrap each new native list in an owning wrapper. Enum
 * and object arguments are lowered to their swigValue or their native address before the call.
 */
package com.youdao.blitz;

import android.view.SurfaceView;

public class MediaDevice {
  /**
   * Native address; it is 0 after delete, and later calls then pass 0 to ACMEJNI.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected MediaDevice(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MediaDevice obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees the native object only if this wrapper owns it. Clearing the flag first and then zeroing
   * the address make repeated calls harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_MediaDevice(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * The returned list is marked as owned (true), so deleting or collecting it frees the native
   * list. The same holds for Microphones, Cameras, Windows and Screens.
   */
  public SpeakerList Speakers() {
    return new SpeakerList(ACMEJNI.MediaDevice_Speakers(swigCPtr, this), true);
  }
  
  public MicrophoneList Microphones() {
    return new MicrophoneList(ACMEJNI.MediaDevice_Microphones(swigCPtr, this), true);
  }
  
  public CameraList Cameras() {
    return new CameraList(ACMEJNI.MediaDevice_Cameras(swigCPtr, this), true);
  }
  
  public int SetMicrophone(int index) {
    return ACMEJNI.MediaDevice_SetMicrophone(swigCPtr, this, index);
  }
  
  public int SetSpeaker(int index) {
    return ACMEJNI.MediaDevice_SetSpeaker(swigCPtr, this, index);
  }
  
  public int SetCameraRotation(VideoRotation rotation) {
    return ACMEJNI.MediaDevice_SetCameraRotation(swigCPtr, this, rotation.swigValue());
  }
  
  public int StartSpeakerTest(String filePath) {
    return ACMEJNI.MediaDevice_StartSpeakerTest(swigCPtr, this, filePath);
  }
  
  public void StopSpeakerTest() {
    ACMEJNI.MediaDevice_StopSpeakerTest(swigCPtr, this);
  }
  
  public int StartMicrophoneTest() {
    return ACMEJNI.MediaDevice_StartMicrophoneTest(swigCPtr, this);
  }
  
  public void StopMicrophoneTest() {
    ACMEJNI.MediaDevice_StopMicrophoneTest(swigCPtr, this);
  }
  
  public int OpenCamera(int index) {
    return ACMEJNI.MediaDevice_OpenCamera(swigCPtr, this, index);
  }
  
  /**
   * Passes the handler both as its native address and as the object; a null handler becomes
   * address 0 through getCPtr.
   */
  public void OpenCameraAsync(int index, AsyncResultHandler ahandler) {
    ACMEJNI.MediaDevice_OpenCameraAsync(swigCPtr, this, index, AsyncResultHandler.getCPtr(ahandler), ahandler);
  }
  
  public void CloseCamera() {
    ACMEJNI.MediaDevice_CloseCamera(swigCPtr, this);
  }
  
  public int PauseCamera(boolean pause) {
    return ACMEJNI.MediaDevice_PauseCamera(swigCPtr, this, pause);
  }
  
  public int MuteSpeaker(boolean mute) {
    return ACMEJNI.MediaDevice_MuteSpeaker(swigCPtr, this, mute);
  }
  
  public int MuteMicrophone(boolean mute) {
    return ACMEJNI.MediaDevice_MuteMicrophone(swigCPtr, this, mute);
  }
  
  public int SetMicrophoneVolume(int val) {
    return ACMEJNI.MediaDevice_SetMicrophoneVolume(swigCPtr, this, val);
  }
  
  public int GetMicrophoneVolume() {
    return ACMEJNI.MediaDevice_GetMicrophoneVolume(swigCPtr, this);
  }
  
  public int SetSpeakerVolume(int val) {
    return ACMEJNI.MediaDevice_SetSpeakerVolume(swigCPtr, this, val);
  }
  
  public int GetSpeakerVolume() {
    return ACMEJNI.MediaDevice_GetSpeakerVolume(swigCPtr, this);
  }
  
  public int SetLoudSpeakerStatus(boolean enable) {
    return ACMEJNI.MediaDevice_SetLoudSpeakerStatus(swigCPtr, this, enable);
  }
  
  /**
   * The SurfaceView goes to native code as a Java object, not as a native address.
   */
  public int StartPreview(SurfaceView surface) {
    return ACMEJNI.MediaDevice_StartPreview(swigCPtr, this, surface);
  }
  
  public void StopPreview() {
    ACMEJNI.MediaDevice_StopPreview(swigCPtr, this);
  }
  
  public int SetMicrophoneEnhanceLevel(int nLevel) {
    return ACMEJNI.MediaDevice_SetMicrophoneEnhanceLevel(swigCPtr, this, nLevel);
  }
  
  /**
   * The processor crosses as both address and object, and null gives address 0. The window and
   * screen capture processor setters below pass it the same way.
   */
  public int SetCameraVideoProcessor(VideoFrameProcessor processor) {
    return ACMEJNI.MediaDevice_SetCameraVideoProcessor(swigCPtr, this, VideoFrameProcessor.getCPtr(processor), processor);
  }
  
  public void ScaleMicrophone(float scale) {
    ACMEJNI.MediaDevice_ScaleMicrophone(swigCPtr, this, scale);
  }
  
  public void ScaleSpeaker(float scale) {
    ACMEJNI.MediaDevice_ScaleSpeaker(swigCPtr, this, scale);
  }
  
  /**
   * Screen crosses as native address plus object, so a null screen gives address 0;
   * StartCaptureWindow treats Window the same way.
   */
  public int StartCaptureScreen(Screen screen) {
    return ACMEJNI.MediaDevice_StartCaptureScreen(swigCPtr, this, Screen.getCPtr(screen), screen);
  }
  
  public int StartCaptureWindow(Window window) {
    return ACMEJNI.MediaDevice_StartCaptureWindow(swigCPtr, this, Window.getCPtr(window), window);
  }
  
  public void StopCaptureScreen() {
    ACMEJNI.MediaDevice_StopCaptureScreen(swigCPtr, this);
  }
  
  public void StopCaptureWindow() {
    ACMEJNI.MediaDevice_StopCaptureWindow(swigCPtr, this);
  }
  
  public WindowVector Windows() {
    return new WindowVector(ACMEJNI.MediaDevice_Windows(swigCPtr, this), true);
  }
  
  public ScreenVector Screens() {
    return new ScreenVector(ACMEJNI.MediaDevice_Screens(swigCPtr, this), true);
  }
  
  public void SetWindowCaptureProcessor(VideoFrameProcessor processor) {
    ACMEJNI.MediaDevice_SetWindowCaptureProcessor(swigCPtr, this, VideoFrameProcessor.getCPtr(processor), processor);
  }
  
  public void SetScreenCaptureProcessor(VideoFrameProcessor processor) {
    ACMEJNI.MediaDevice_SetScreenCaptureProcessor(swigCPtr, this, VideoFrameProcessor.getCPtr(processor), processor);
  }
  
}
