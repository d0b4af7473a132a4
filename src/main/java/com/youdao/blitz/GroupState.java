package com.youdao.blitz;

/**
 * State of a media group. Values come from the native side; a constant without a getter follows
 * the one before it.
 */
public enum GroupState {
  GroupInit(ACMEJNI.GroupInit_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Maps a native value back to its constant: first by position, then by search. A value no
   * constant holds throws IllegalArgumentException.
   */
  public static GroupState swigToEnum(int swigValue) {
    GroupState[] swigValues = GroupState.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (GroupState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + GroupState.class + " with value " + swigValue);
  }

  private GroupState(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
