/*
 * The base On* methods forward to native code and choose the function by the exact class, while
 * the two ownership methods keep the Java flag and the native side in step.
 */
package com.youdao.blitz;

/**
 * Java peer of a native sync channel listener, connected by the public constructor.
 */
public class SyncChannelListener {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SyncChannelListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SyncChannelListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_SyncChannelListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Dropping ownership before delete keeps the native peer from being freed here.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    ACMEJNI.SyncChannelListener_change_ownership(this, swigCPtr, false);
  }

  /**
   * Sets the flag and informs the native side, after which delete or finalize frees the peer.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    ACMEJNI.SyncChannelListener_change_ownership(this, swigCPtr, true);
  }

  public void OnChannelActive() {
    if (getClass() == SyncChannelListener.class) ACMEJNI.SyncChannelListener_OnChannelActive(swigCPtr, this); else ACMEJNI.SyncChannelListener_OnChannelActiveSwigExplicitSyncChannelListener(swigCPtr, this);
  }

  /**
   * ecode is passed on unchanged.
   */
  public void OnChannelInactive(int ecode) {
    if (getClass() == SyncChannelListener.class) ACMEJNI.SyncChannelListener_OnChannelInactive(swigCPtr, this, ecode); else ACMEJNI.SyncChannelListener_OnChannelInactiveSwigExplicitSyncChannelListener(swigCPtr, this, ecode);
  }

  public void OnChannelError(int ecode) {
    if (getClass() == SyncChannelListener.class) ACMEJNI.SyncChannelListener_OnChannelError(swigCPtr, this, ecode); else ACMEJNI.SyncChannelListener_OnChannelErrorSwigExplicitSyncChannelListener(swigCPtr, this, ecode);
  }

  /**
   * The native peer is created owned, then connected with both flags true.
   */
  public SyncChannelListener() {
    this(ACMEJNI.new_SyncChannelListener(), true);
    ACMEJNI.SyncChannelListener_director_connect(this, swigCPtr, true, true);
  }

}
