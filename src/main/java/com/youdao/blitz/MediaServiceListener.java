/*
 * Wraps a native media-service listener whose overridable methods report session and group state
 * changes, network statistics and alternate servers. Like the other wrappers, it holds a native
 * address and an ownership flag, and delete frees the native object only when owned. The public
 * constructor creates an owned native object and connects it as a director. Each callback forwards
 * to one of two ACMEJNI entries, depending on whether the receiver is this exact class or a
 * subclass.
 */
package com.youdao.blitz;

public class MediaServiceListener {
  /**
   * Native address, reset to 0 by delete.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected MediaServiceListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MediaServiceListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_MediaServiceListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Ownership is cleared before delete, so the native object is left alone and only the address is
   * reset.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  /**
   * The flag is set to false before ACMEJNI is told, so a later delete will not free an object
   * this wrapper no longer owns.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    ACMEJNI.MediaServiceListener_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    ACMEJNI.MediaServiceListener_change_ownership(this, swigCPtr, true);
  }
  
  /**
   * Both states are lowered to their swigValue ints. A null state throws NullPointerException
   * before any native call is made.
   */
  public void OnSessionStateChanged(String sessionId, MediaSessionState oldStat, MediaSessionState newState) {
    if (getClass() == MediaServiceListener.class) ACMEJNI.MediaServiceListener_OnSessionStateChanged(swigCPtr, this, sessionId, oldStat.swigValue(), newState.swigValue()); else ACMEJNI.MediaServiceListener_OnSessionStateChangedSwigExplicitMediaServiceListener(swigCPtr, this, sessionId, oldStat.swigValue(), newState.swigValue());
  }
  
  public void OnGroupStateChanged(String groupId, GroupState oldState, GroupState newState) {
    if (getClass() == MediaServiceListener.class) ACMEJNI.MediaServiceListener_OnGroupStateChanged(swigCPtr, this, groupId, oldState.swigValue(), newState.swigValue()); else ACMEJNI.MediaServiceListener_OnGroupStateChangedSwigExplicitMediaServiceListener(swigCPtr, this, groupId, oldState.swigValue(), newState.swigValue());
  }
  
  /**
   * stats crosses as native address plus object; a null stats gives address 0 instead of an
   * exception.
   */
  public void OnNetworkStats(NetworkStats stats) {
    if (getClass() == MediaServiceListener.class) ACMEJNI.MediaServiceListener_OnNetworkStats(swigCPtr, this, NetworkStats.getCPtr(stats), stats); else ACMEJNI.MediaServiceListener_OnNetworkStatsSwigExplicitMediaServiceListener(swigCPtr, this, NetworkStats.getCPtr(stats), stats);
  }
  
  /**
   * v crosses as native address plus object; a null vector gives address 0.
   */
  public void OnAlternateServerAvailable(StringVector v) {
    if (getClass() == MediaServiceListener.class) ACMEJNI.MediaServiceListener_OnAlternateServerAvailable(swigCPtr, this, StringVector.getCPtr(v), v); else ACMEJNI.MediaServiceListener_OnAlternateServerAvailableSwigExplicitMediaServiceListener(swigCPtr, this, StringVector.getCPtr(v), v);
  }
  
  public MediaServiceListener() {
    this(ACMEJNI.new_MediaServiceListener(), true);
    ACMEJNI.MediaServiceListener_director_connect(this, swigCPtr, true, true);
  }
  
}
