package com.youdao.blitz;

/**
 * Pixel layout of a video frame. The code here names no layout, so swigToEnum refuses every value.
 */
public enum VideoType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Maps a native value back to its constant: first by position, then by search. A value no
   * constant holds throws IllegalArgumentException.
   */
  public static VideoType swigToEnum(int swigValue) {
    VideoType[] swigValues = VideoType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VideoType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VideoType.class + " with value " + swigValue);
  }

  private VideoType() {
    this.swigValue = SwigNext.next++;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
