package com.youdao.blitz;

/**
 * Where published video comes from. Values come from the native side.
 */
public enum VideoSource {
  ScreenCaptureSource(ACMEJNI.ScreenCaptureSource_get()),
  WindowCaptureSource(ACMEJNI.WindowCaptureSource_get()),
  CameraSource(ACMEJNI.CameraSource_get()),
  ExternalVideoSource(ACMEJNI.ExternalVideoSource_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Maps a native value back to its constant: first by position, then by search. A value no
   * constant holds throws IllegalArgumentException.
   */
  public static VideoSource swigToEnum(int swigValue) {
    VideoSource[] swigValues = VideoSource.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VideoSource swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VideoSource.class + " with value " + swigValue);
  }

  private VideoSource(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
