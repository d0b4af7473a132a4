package com.youdao.blitz;

/**
 * Camera rotation. Values come from the native side.
 */
public enum VideoRotation {
  kVideoRotation_0(ACMEJNI.kVideoRotation_0_get()),
  kVideoRotation_90(ACMEJNI.kVideoRotation_90_get()),
  kVideoRotation_180(ACMEJNI.kVideoRotation_180_get()),
  kVideoRotation_270(ACMEJNI.kVideoRotation_270_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Maps a native value back to its constant: first by position, then by search. A value no
   * constant holds throws IllegalArgumentException.
   */
  public static VideoRotation swigToEnum(int swigValue) {
    VideoRotation[] swigValues = VideoRotation.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VideoRotation swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VideoRotation.class + " with value " + swigValue);
  }

  private VideoRotation(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
