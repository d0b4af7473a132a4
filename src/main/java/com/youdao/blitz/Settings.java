package com.youdao.blitz;

/**
 * Wraps native key-value settings handed to the engine's Initialize and Join calls.
 */
public class Settings {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Settings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Settings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_Settings(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Settings() {
    this(ACMEJNI.new_Settings(), true);
  }

  public void add(String key, String value) {
    ACMEJNI.Settings_add__SWIG_0(swigCPtr, this, key, value);
  }

  /**
   * The object form reaches its own native function, which keeps the object as it is.
   */
  public void add(String key, Object value) {
    ACMEJNI.Settings_add__SWIG_1(swigCPtr, this, key, value);
  }

}
