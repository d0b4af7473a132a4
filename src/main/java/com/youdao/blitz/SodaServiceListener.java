/*
 * Calls to the base On* methods go to native handlers, and the ownership of the native peer can be
 * moved with swigReleaseOwnership and swigTakeOwnership, which keep the Java flag and the native
 * side in step.
 */
package com.youdao.blitz;

/**
 * Java peer of the native Soda service listener. Subclasses override the On* methods; the public
 * constructor connects the instance so that native events reach the overrides.
 */
public class SodaServiceListener {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SodaServiceListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SodaServiceListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_SodaServiceListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership first, so delete only drops the address and leaves the native peer alone.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * The flag and the native call change together, so delete will not free the peer afterwards.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    ACMEJNI.SodaServiceListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    ACMEJNI.SodaServiceListener_change_ownership(this, swigCPtr, true);
  }

  public void OnSodaServiceActive() {
    // getClass picks the native function: an instance of exactly this class calls the plain one,
    // and any subclass calls the Explicit variant instead.
    if (getClass() == SodaServiceListener.class) ACMEJNI.SodaServiceListener_OnSodaServiceActive(swigCPtr, this); else ACMEJNI.SodaServiceListener_OnSodaServiceActiveSwigExplicitSodaServiceListener(swigCPtr, this);
  }

  public void OnSodaServiceInActive(int ecode) {
    if (getClass() == SodaServiceListener.class) ACMEJNI.SodaServiceListener_OnSodaServiceInActive(swigCPtr, this, ecode); else ACMEJNI.SodaServiceListener_OnSodaServiceInActiveSwigExplicitSodaServiceListener(swigCPtr, this, ecode);
  }

  public void OnSodaServiceError(int ecode) {
    if (getClass() == SodaServiceListener.class) ACMEJNI.SodaServiceListener_OnSodaServiceError(swigCPtr, this, ecode); else ACMEJNI.SodaServiceListener_OnSodaServiceErrorSwigExplicitSodaServiceListener(swigCPtr, this, ecode);
  }

  public SodaServiceListener() {
    this(ACMEJNI.new_SodaServiceListener(), true);
    // The native peer must exist before it is connected, so construction runs first.
    ACMEJNI.SodaServiceListener_director_connect(this, swigCPtr, true, true);
  }

}
