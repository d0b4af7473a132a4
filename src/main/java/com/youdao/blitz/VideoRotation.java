/*
 * Each constant takes its int from a native getter when the enum is initialised; swigValue returns
 * it, and nothing here maps an int back.
 */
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

  private VideoRotation(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
