package com.youdao.blitz;

/**
 * Kind of a media stream. Values come from the native side; a constant without a getter follows
 * the one before it.
 */
public enum StreamType {
  AudioStream(ACMEJNI.AudioStream_get()),
  VideoStream;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Maps a native value back to its constant: first by position, then by search. A value no
   * constant holds throws IllegalArgumentException.
   */
  public static StreamType swigToEnum(int swigValue) {
    StreamType[] swigValues = StreamType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (StreamType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + StreamType.class + " with value " + swigValue);
  }

  private StreamType() {
    this.swigValue = SwigNext.next++;
  }

  private StreamType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue + 1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
