/*
 * Holds one video frame in native memory and exposes its fields as get/set pairs that read and
 * write the native struct directly. The fields are the frame type, a data pointer with its size,
 * width and height, and separate Y, U and V plane pointers with a stride each. The wrapper keeps
 * no field values of its own, so every getter reflects the current native state. The no-argument
 * constructor allocates a frame that this wrapper owns.
 */
package com.youdao.blitz;

public class VideoFrame {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected VideoFrame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native frame only if this wrapper owns it; the pointer is zeroed either way, so a
   * repeat call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_VideoFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setType(VideoType value) {
    // The enum is stored natively as its integer swigValue, and getType maps that integer back
    // with swigToEnum.
    ACMEJNI.VideoFrame_type_set(swigCPtr, this, value.swigValue());
  }

  public VideoType getType() {
    return VideoType.swigToEnum(ACMEJNI.VideoFrame_type_get(swigCPtr, this));
  }

  public void setData(SWIGTYPE_p_unsigned_char value) {
    ACMEJNI.VideoFrame_data_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  public SWIGTYPE_p_unsigned_char getData() {
    long cPtr = ACMEJNI.VideoFrame_data_get(swigCPtr, this);
    // A zero native pointer becomes null; otherwise the wrapper is created non-owning, so deleting
    // or collecting it never frees the frame's buffer.
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setSize(int value) {
    ACMEJNI.VideoFrame_size_set(swigCPtr, this, value);
  }

  public int getSize() {
    return ACMEJNI.VideoFrame_size_get(swigCPtr, this);
  }

  public void setWidth(int value) {
    ACMEJNI.VideoFrame_width_set(swigCPtr, this, value);
  }

  public int getWidth() {
    return ACMEJNI.VideoFrame_width_get(swigCPtr, this);
  }

  public void setHeight(int value) {
    ACMEJNI.VideoFrame_height_set(swigCPtr, this, value);
  }

  public int getHeight() {
    return ACMEJNI.VideoFrame_height_get(swigCPtr, this);
  }

  public void setStrideY(int value) {
    ACMEJNI.VideoFrame_strideY_set(swigCPtr, this, value);
  }

  public int getStrideY() {
    return ACMEJNI.VideoFrame_strideY_get(swigCPtr, this);
  }

  public void setStrideU(int value) {
    ACMEJNI.VideoFrame_strideU_set(swigCPtr, this, value);
  }

  public int getStrideU() {
    return ACMEJNI.VideoFrame_strideU_get(swigCPtr, this);
  }

  public void setStrideV(int value) {
    ACMEJNI.VideoFrame_strideV_set(swigCPtr, this, value);
  }

  public int getStrideV() {
    return ACMEJNI.VideoFrame_strideV_get(swigCPtr, this);
  }

  public void setDataY(SWIGTYPE_p_unsigned_char value) {
    ACMEJNI.VideoFrame_dataY_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  public SWIGTYPE_p_unsigned_char getDataY() {
    long cPtr = ACMEJNI.VideoFrame_dataY_get(swigCPtr, this);
    // Follows the same null and non-owning rules as getData; the U and V getters do too.
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setDataU(SWIGTYPE_p_unsigned_char value) {
    ACMEJNI.VideoFrame_dataU_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  public SWIGTYPE_p_unsigned_char getDataU() {
    long cPtr = ACMEJNI.VideoFrame_dataU_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setDataV(SWIGTYPE_p_unsigned_char value) {
    ACMEJNI.VideoFrame_dataV_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  public SWIGTYPE_p_unsigned_char getDataV() {
    long cPtr = ACMEJNI.VideoFrame_dataV_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public VideoFrame() {
    this(ACMEJNI.new_VideoFrame(), true);
  }

}
