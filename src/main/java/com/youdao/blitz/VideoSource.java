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

  private VideoSource(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
