/*
 * Holds the address of a native callback object in swigCPtr and whether Java owns it in
 * swigCMemOwn. delete frees the native object once, and only when owned, then zeroes the address.
 * The public constructor creates an owned native object and calls director_connect with this
 * instance so native events can reach it. Each On* method picks a native entry by whether it runs
 * on exactly this class or on a subclass. swigReleaseOwnership and swigTakeOwnership set the flag
 * on both sides.
 */
package com.youdao.blitz;

/**
 * Java peer of a native list-event callback. Subclass it and override the On* methods; the public
 * constructor links the instance to its native counterpart.
 */
public class SyncListCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SyncListCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null callback maps to address 0, which callers such as the SyncList constructor pass on
   * unchanged.
   */
  protected static long getCPtr(SyncListCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized with checks on both fields, so a finalize and an explicit delete cannot both free
   * the native object; clearing swigCMemOwn before the native delete and zeroing swigCPtr after it
   * make later calls no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_SyncListCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership first, so delete only forgets the address and leaves the native object alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    ACMEJNI.SyncListCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    ACMEJNI.SyncListCallback_change_ownership(this, swigCPtr, true);
  }

  public void OnListActive(String listKey) {
    // An instance of exactly this class uses the plain native entry. In a subclass, this body runs
    // only through super or when OnListActive is not overridden, and then the Explicit entry is
    // taken. The same test guards every On* method below.
    if (getClass() == SyncListCallback.class) ACMEJNI.SyncListCallback_OnListActive(swigCPtr, this, listKey); else ACMEJNI.SyncListCallback_OnListActiveSwigExplicitSyncListCallback(swigCPtr, this, listKey);
  }

  public void OnListInActive(String listKey) {
    if (getClass() == SyncListCallback.class) ACMEJNI.SyncListCallback_OnListInActive(swigCPtr, this, listKey); else ACMEJNI.SyncListCallback_OnListInActiveSwigExplicitSyncListCallback(swigCPtr, this, listKey);
  }

  public void OnListError(String listKey, int err) {
    if (getClass() == SyncListCallback.class) ACMEJNI.SyncListCallback_OnListError(swigCPtr, this, listKey, err); else ACMEJNI.SyncListCallback_OnListErrorSwigExplicitSyncListCallback(swigCPtr, this, listKey, err);
  }

  public void OnListTerminate(String listKey) {
    if (getClass() == SyncListCallback.class) ACMEJNI.SyncListCallback_OnListTerminate(swigCPtr, this, listKey); else ACMEJNI.SyncListCallback_OnListTerminateSwigExplicitSyncListCallback(swigCPtr, this, listKey);
  }

  public void OnListAdd(String listKey, long commitedVersion, StringVector items) {
    if (getClass() == SyncListCallback.class) ACMEJNI.SyncListCallback_OnListAdd(swigCPtr, this, listKey, commitedVersion, StringVector.getCPtr(items), items); else ACMEJNI.SyncListCallback_OnListAddSwigExplicitSyncListCallback(swigCPtr, this, listKey, commitedVersion, StringVector.getCPtr(items), items);
  }

  public void OnListRemove(String listKey, long commitedVersion, int index) {
    if (getClass() == SyncListCallback.class) ACMEJNI.SyncListCallback_OnListRemove(swigCPtr, this, listKey, commitedVersion, index); else ACMEJNI.SyncListCallback_OnListRemoveSwigExplicitSyncListCallback(swigCPtr, this, listKey, commitedVersion, index);
  }

  public void OnListUpdate(String listKey, long commitedVersion, StringVector items) {
    if (getClass() == SyncListCallback.class) ACMEJNI.SyncListCallback_OnListUpdate(swigCPtr, this, listKey, commitedVersion, StringVector.getCPtr(items), items); else ACMEJNI.SyncListCallback_OnListUpdateSwigExplicitSyncListCallback(swigCPtr, this, listKey, commitedVersion, StringVector.getCPtr(items), items);
  }

  public SyncListCallback() {
    this(ACMEJNI.new_SyncListCallback(), true);
    ACMEJNI.SyncListCallback_director_connect(this, swigCPtr, true, true);
  }

}
