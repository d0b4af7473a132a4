/*
 * Wraps a native microphone record with a name, a guid, an index and two flags. Each value is read
 * and written through ACMEJNI accessors, not held in Java fields. Objects built with the public
 * constructor own their native record. Those returned by MicrophoneList.Get do not, so delete on
 * them only clears the address.
 */
package com.youdao.blitz;

public class Microphone {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected Microphone(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(Microphone obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_Microphone(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Writes straight into the native record; nothing is cached in Java, and getName reads the value
   * back from native code.
   */
  public void setName(String value) {
    ACMEJNI.Microphone_name_set(swigCPtr, this, value);
  }
  
  public String getName() {
    return ACMEJNI.Microphone_name_get(swigCPtr, this);
  }
  
  public void setGuid(String value) {
    ACMEJNI.Microphone_guid_set(swigCPtr, this, value);
  }
  
  public String getGuid() {
    return ACMEJNI.Microphone_guid_get(swigCPtr, this);
  }
  
  public void setIndex(int value) {
    ACMEJNI.Microphone_index_set(swigCPtr, this, value);
  }
  
  public int getIndex() {
    return ACMEJNI.Microphone_index_get(swigCPtr, this);
  }
  
  /**
   * The flag is stored on the native side and read back through the matching get call.
   */
  public void setIsDefalut(boolean value) {
    ACMEJNI.Microphone_isDefalut_set(swigCPtr, this, value);
  }
  
  public boolean getIsDefalut() {
    return ACMEJNI.Microphone_isDefalut_get(swigCPtr, this);
  }
  
  public void setIsCommunicationDefalut(boolean value) {
    ACMEJNI.Microphone_isCommunicationDefalut_set(swigCPtr, this, value);
  }
  
  public boolean getIsCommunicationDefalut() {
    return ACMEJNI.Microphone_isCommunicationDefalut_get(swigCPtr, this);
  }
  
  /**
   * Creates a new native record owned by this wrapper.
   */
  public Microphone() {
    this(ACMEJNI.new_Microphone(), true);
  }
  
}
