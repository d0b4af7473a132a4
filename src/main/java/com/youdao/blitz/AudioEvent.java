package com.youdao.blitz;

/**
 * Audio events of a user's stream. Values come from the native side; a constant without a getter
 * follows the one before it.
 */
public enum AudioEvent {
  FirstVoice(ACMEJNI.FirstVoice_get()),
  NoVoice,
  RecoverVoice,
  DisconnectedVoice;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Maps a native value back to its constant: first by position, then by search. A value no
   * constant holds throws IllegalArgumentException.
   */
  public static AudioEvent swigToEnum(int swigValue) {
    AudioEvent[] swigValues = AudioEvent.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (AudioEvent swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + AudioEvent.class + " with value " + swigValue);
  }

  private AudioEvent() {
    this.swigValue = SwigNext.next++;
  }

  private AudioEvent(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue + 1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
