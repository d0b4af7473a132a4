/*
 * Wraps a native list of microphones with a size, an indexed get, an add and a copy constructor.
 * Lists from MediaDevice.Microphones arrive owned by their wrapper.
 */
package com.youdao.blitz;

public class MicrophoneList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected MicrophoneList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(MicrophoneList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_MicrophoneList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public MicrophoneList() {
    this(ACMEJNI.new_MicrophoneList__SWIG_0(), true);
  }
  
  /**
   * Copies another list on the native side, and the new wrapper owns the copy. A null other passes
   * address 0.
   */
  public MicrophoneList(MicrophoneList other) {
    this(ACMEJNI.new_MicrophoneList__SWIG_1(MicrophoneList.getCPtr(other), other), true);
  }
  
  public int Size() {
    return ACMEJNI.MicrophoneList_Size(swigCPtr, this);
  }
  
  /**
   * The result does not own its element, so deleting it does not free anything. A 0 address from
   * native code becomes null instead of a wrapper.
   */
  public Microphone Get(int index) {
    long cPtr = ACMEJNI.MicrophoneList_Get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new Microphone(cPtr, false);
  }
  
  /**
   * el crosses as native address and object; a null el gives address 0.
   */
  public void Add(Microphone el) {
    ACMEJNI.MicrophoneList_Add(swigCPtr, this, Microphone.getCPtr(el), el);
  }
  
}
