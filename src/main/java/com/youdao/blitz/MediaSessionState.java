package com.youdao.blitz;

/**
 * State of the media session. Values come from the native side; a constant without a getter
 * follows the one before it.
 */
public enum MediaSessionState {
  Init(ACMEJNI.Init_get()),
  Joining,
  Joined,
  Retrying,
  Error;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Maps a native value back to its constant: first by position, then by search. A value no
   * constant holds throws IllegalArgumentException.
   */
  public static MediaSessionState swigToEnum(int swigValue) {
    MediaSessionState[] swigValues = MediaSessionState.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (MediaSessionState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MediaSessionState.class + " with value " + swigValue);
  }

  private MediaSessionState() {
    this.swigValue = SwigNext.next++;
  }

  private MediaSessionState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue + 1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
