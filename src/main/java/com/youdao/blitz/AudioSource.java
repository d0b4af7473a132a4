package com.youdao.blitz;

/**
 * Where published audio comes from. Values come from the native side.
 */
public enum AudioSource {
  MicrophoneSource(ACMEJNI.MicrophoneSource_get()),
  MicrophoneAndSpeakerSource(ACMEJNI.MicrophoneAndSpeakerSource_get()),
  ExternalAudioSource(ACMEJNI.ExternalAudioSource_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Maps a native value back to its constant: first by position, then by search. A value no
   * constant holds throws IllegalArgumentException.
   */
  public static AudioSource swigToEnum(int swigValue) {
    AudioSource[] swigValues = AudioSource.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (AudioSource swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + AudioSource.class + " with value " + swigValue);
  }

  private AudioSource(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
