/*
 * Wraps a native set-sync callback so Java code can subclass it and receive OnSet* events raised
 * in native code. The no-argument constructor creates the native object and connects it as a
 * director, after which native calls on it reach this Java instance's overrides. Each On* method
 * called from Java forwards to native code, using the base implementation when the class is not
 * subclassed. Whether delete() frees the native object is tracked in swigCMemOwn, which
 * swigReleaseOwnership and swigTakeOwnership change on both sides.
 */
package com.youdao.blitz;

public class SyncSetCallback {
  /**
   * When true, delete() frees the native object; when false, the native side is left to free it.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Address of the native object; zero once deleted.
   */
  private transient long swigCPtr;

  protected SyncSetCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SyncSetCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * A repeat call does nothing, including the one from finalize: the flag is cleared before the
   * native delete, and the pointer is zeroed afterwards.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_SyncSetCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * The native side takes over the object's lifetime, so delete() will only drop the pointer from
   * then on.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    ACMEJNI.SyncSetCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    ACMEJNI.SyncSetCallback_change_ownership(this, swigCPtr, true);
  }

  public void OnSetActive(String setKey) {
    // A plain instance calls the native method directly; a subclass calls the explicit base
    // version, so super.OnSetActive inside an override does not dispatch back into that override.
    if (getClass() == SyncSetCallback.class) ACMEJNI.SyncSetCallback_OnSetActive(swigCPtr, this, setKey); else ACMEJNI.SyncSetCallback_OnSetActiveSwigExplicitSyncSetCallback(swigCPtr, this, setKey);
  }

  public void OnSetInActive(String setKey) {
    if (getClass() == SyncSetCallback.class) ACMEJNI.SyncSetCallback_OnSetInActive(swigCPtr, this, setKey); else ACMEJNI.SyncSetCallback_OnSetInActiveSwigExplicitSyncSetCallback(swigCPtr, this, setKey);
  }

  public void OnSetError(String setKey, int err) {
    if (getClass() == SyncSetCallback.class) ACMEJNI.SyncSetCallback_OnSetError(swigCPtr, this, setKey, err); else ACMEJNI.SyncSetCallback_OnSetErrorSwigExplicitSyncSetCallback(swigCPtr, this, setKey, err);
  }

  public void OnSetTerminate(String setKey) {
    if (getClass() == SyncSetCallback.class) ACMEJNI.SyncSetCallback_OnSetTerminate(swigCPtr, this, setKey); else ACMEJNI.SyncSetCallback_OnSetTerminateSwigExplicitSyncSetCallback(swigCPtr, this, setKey);
  }

  public void OnSetAdd(String setKey, long commitedVersion, StringMap items) {
    if (getClass() == SyncSetCallback.class) ACMEJNI.SyncSetCallback_OnSetAdd(swigCPtr, this, setKey, commitedVersion, StringMap.getCPtr(items), items); else ACMEJNI.SyncSetCallback_OnSetAddSwigExplicitSyncSetCallback(swigCPtr, this, setKey, commitedVersion, StringMap.getCPtr(items), items);
  }

  public void OnSetRemove(String setKey, long commitedVersion, StringVector keys) {
    if (getClass() == SyncSetCallback.class) ACMEJNI.SyncSetCallback_OnSetRemove(swigCPtr, this, setKey, commitedVersion, StringVector.getCPtr(keys), keys); else ACMEJNI.SyncSetCallback_OnSetRemoveSwigExplicitSyncSetCallback(swigCPtr, this, setKey, commitedVersion, StringVector.getCPtr(keys), keys);
  }

  public void OnSetUpdate(String setKey, long commitedVersion, StringMap items) {
    if (getClass() == SyncSetCallback.class) ACMEJNI.SyncSetCallback_OnSetUpdate(swigCPtr, this, setKey, commitedVersion, StringMap.getCPtr(items), items); else ACMEJNI.SyncSetCallback_OnSetUpdateSwigExplicitSyncSetCallback(swigCPtr, this, setKey, commitedVersion, StringMap.getCPtr(items), items);
  }

  public SyncSetCallback() {
    this(ACMEJNI.new_SyncSetCallback(), true);
    // Needs swigCPtr, so it can only run after the delegated constructor has stored it.
    ACMEJNI.SyncSetCallback_director_connect(this, swigCPtr, true, true);
  }

}
