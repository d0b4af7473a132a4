/*
 * Wraps a native window record with an integer id and a title string, each read and written
 * straight through to native code; the public constructor creates a record this wrapper owns.
 */
package com.youdao.blitz;

public class Window {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected Window(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Window obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Releases the native record when garbage collected, unless delete() already did.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_Window(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setId(int value) {
    ACMEJNI.Window_id_set(swigCPtr, this, value);
  }

  public int getId() {
    return ACMEJNI.Window_id_get(swigCPtr, this);
  }

  public void setTitle(String value) {
    ACMEJNI.Window_title_set(swigCPtr, this, value);
  }

  public String getTitle() {
    return ACMEJNI.Window_title_get(swigCPtr, this);
  }

  public Window() {
    this(ACMEJNI.new_Window(), true);
  }

}
