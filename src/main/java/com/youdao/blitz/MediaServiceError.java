package com.youdao.blitz;

/**
 * Errors of the media service, as LastError reports them. Values come from the native side.
 */
public enum MediaServiceError {
  E_None(ACMEJNI.E_None_get()),
  E_Unknow(ACMEJNI.E_Unknow_get()),
  E_Kicked(ACMEJNI.E_Kicked_get()),
  E_Network(ACMEJNI.E_Network_get()),
  E_Server(ACMEJNI.E_Server_get()),
  E_Auth(ACMEJNI.E_Auth_get()),
  E_Forbid(ACMEJNI.E_Forbid_get()),
  E_Device(ACMEJNI.E_Device_get()),
  E_NoServer(ACMEJNI.E_NoServer_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Maps a native value back to its constant: first by position, then by search. A value no
   * constant holds throws IllegalArgumentException.
   */
  public static MediaServiceError swigToEnum(int swigValue) {
    MediaServiceError[] swigValues = MediaServiceError.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (MediaServiceError swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MediaServiceError.class + " with value " + swigValue);
  }

  private MediaServiceError(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
