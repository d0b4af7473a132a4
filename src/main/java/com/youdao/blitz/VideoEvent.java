package com.youdao.blitz;

/**
 * Video events of a user's stream. Values come from the native side; a constant without a getter
 * follows the one before it.
 */
public enum VideoEvent {
  FirstImage(ACMEJNI.FirstImage_get()),
  NoImage,
  RecoverImage,
  DisconnectedImage;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Maps a native value back to its constant: first by position, then by search. A value no
   * constant holds throws IllegalArgumentException.
   */
  public static VideoEvent swigToEnum(int swigValue) {
    VideoEvent[] swigValues = VideoEvent.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VideoEvent swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VideoEvent.class + " with value " + swigValue);
  }

  private VideoEvent() {
    this.swigValue = SwigNext.next++;
  }

  private VideoEvent(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue + 1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
