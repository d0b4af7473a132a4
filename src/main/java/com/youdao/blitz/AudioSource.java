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

  private AudioSource(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
