/*
 * Wraps a native media-channel listener in a Java class whose methods can be overridden to receive
 * stream, audio, video, level and audio-file callbacks. The native address is kept in swigCPtr and
 * an ownership flag in swigCMemOwn. delete frees the native side only when the flag is set, and
 * finalize sends garbage collection through the same path. The public constructor creates the
 * native object and then connects it as a SWIG director, so native code can call the Java
 * overrides. Each callback forwards to ACMEJNI and picks a different entry when the receiver is a
 * subclass.
 */
package com.youdao.blitz;

public class MediaChannelListener {
  /**
   * Native address of the wrapped object; it is 0 once delete has run.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native object; it is cleared before the native delete
   * runs, so later delete calls cannot free the object again.
   */
  protected transient boolean swigCMemOwn;
  
  protected MediaChannelListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Gives the native address to pass into ACMEJNI and maps a null wrapper to 0.
   */
  protected static long getCPtr(MediaChannelListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so that finalize on the collector thread and an explicit call cannot both free
   * the native object. After the first call swigCPtr is 0 and later calls do nothing. A wrapper
   * that does not own its object only forgets the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_MediaChannelListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Drops ownership before delete, so only the address is cleared and the native object is not
   * freed here.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  /**
   * Hands ownership away: the cleared flag stops delete from freeing the object, and ACMEJNI is
   * told of the change.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    ACMEJNI.MediaChannelListener_change_ownership(this, swigCPtr, false);
  }
  
  /**
   * Reverses swigReleaseOwnership, so delete will free the native object again, and ACMEJNI is
   * told of the change.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    ACMEJNI.MediaChannelListener_change_ownership(this, swigCPtr, true);
  }
  
  /**
   * If the receiver is exactly this class, the plain native entry is used. For a subclass the
   * SwigExplicit entry is used, which runs the native base behaviour directly, so a subclass
   * calling super does not loop back into its own override. Every callback below uses the same
   * dispatch. StreamType crosses as its swigValue, and streamTracks crosses both as its native
   * address and as the object itself.
   */
  public void OnStreamAdd(String userId, StreamType type, StringVector  streamTracks) {
    if (getClass() == MediaChannelListener.class) ACMEJNI.MediaChannelListener_OnStreamAdd(swigCPtr, this, userId, type.swigValue(), StringVector.getCPtr(streamTracks), streamTracks); else ACMEJNI.MediaChannelListener_OnStreamAddSwigExplicitMediaChannelListener(swigCPtr, this, userId, type.swigValue(), StringVector.getCPtr(streamTracks), streamTracks);
  }
  
  public void OnStreamRemove(String userId, StreamType type) {
    if (getClass() == MediaChannelListener.class) ACMEJNI.MediaChannelListener_OnStreamRemove(swigCPtr, this, userId, type.swigValue()); else ACMEJNI.MediaChannelListener_OnStreamRemoveSwigExplicitMediaChannelListener(swigCPtr, this, userId, type.swigValue());
  }
  
  public void OnAudioEvent(String userId, AudioEvent type) {
    if (getClass() == MediaChannelListener.class) ACMEJNI.MediaChannelListener_OnAudioEvent(swigCPtr, this, userId, type.swigValue()); else ACMEJNI.MediaChannelListener_OnAudioEventSwigExplicitMediaChannelListener(swigCPtr, this, userId, type.swigValue());
  }
  
  public void OnVideoEvent(String userId, VideoEvent type) {
    if (getClass() == MediaChannelListener.class) ACMEJNI.MediaChannelListener_OnVideoEvent(swigCPtr, this, userId, type.swigValue()); else ACMEJNI.MediaChannelListener_OnVideoEventSwigExplicitMediaChannelListener(swigCPtr, this, userId, type.swigValue());
  }
  
  public void OnAudioLevelChanged(String userId, int level) {
    if (getClass() == MediaChannelListener.class) ACMEJNI.MediaChannelListener_OnAudioLevelChanged(swigCPtr, this, userId, level); else ACMEJNI.MediaChannelListener_OnAudioLevelChangedSwigExplicitMediaChannelListener(swigCPtr, this, userId, level);
  }
  
  public void OnVideoSizeFirst(String userId, int width, int height) {
    if (getClass() == MediaChannelListener.class) ACMEJNI.MediaChannelListener_OnVideoSizeFirst(swigCPtr, this, userId, width, height); else ACMEJNI.MediaChannelListener_OnVideoSizeFirstSwigExplicitMediaChannelListener(swigCPtr, this, userId, width, height);
  }
  
  public void OnVideoSizeChanged(String userId, int width, int height) {
    if (getClass() == MediaChannelListener.class) ACMEJNI.MediaChannelListener_OnVideoSizeChanged(swigCPtr, this, userId, width, height); else ACMEJNI.MediaChannelListener_OnVideoSizeChangedSwigExplicitMediaChannelListener(swigCPtr, this, userId, width, height);
  }
  
  public void OnVideoLevelChanged(String userId, String streamTrack, String level) {
    if (getClass() == MediaChannelListener.class) ACMEJNI.MediaChannelListener_OnVideoLevelChanged(swigCPtr, this, userId, streamTrack, level); else ACMEJNI.MediaChannelListener_OnVideoLevelChangedSwigExplicitMediaChannelListener(swigCPtr, this, userId, streamTrack, level);
  }
  
  public void OnAudioFilePlayError(String filePath, int type) {
    if (getClass() == MediaChannelListener.class) ACMEJNI.MediaChannelListener_OnAudioFilePlayError(swigCPtr, this, filePath, type); else ACMEJNI.MediaChannelListener_OnAudioFilePlayErrorSwigExplicitMediaChannelListener(swigCPtr, this, filePath, type);
  }
  
  public void OnAudioFilePlayCompleted(String filePath) {
    if (getClass() == MediaChannelListener.class) ACMEJNI.MediaChannelListener_OnAudioFilePlayCompleted(swigCPtr, this, filePath); else ACMEJNI.MediaChannelListener_OnAudioFilePlayCompletedSwigExplicitMediaChannelListener(swigCPtr, this, filePath);
  }
  
  /**
   * Creates an owned native listener and then connects the director. The connect call must come
   * after this(...) because it needs swigCPtr to be set.
   */
  public MediaChannelListener() {
    this(ACMEJNI.new_MediaChannelListener(), true);
    ACMEJNI.MediaChannelListener_director_connect(this, swigCPtr, true, true);
  }
  
}
