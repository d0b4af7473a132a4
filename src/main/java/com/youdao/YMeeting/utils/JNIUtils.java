package com.youdao.YMeeting.utils;

/**
 * The URS keys, kept in the app's native library so that they don't stand in the Java code.
 */
public class JNIUtils {
    static {
        System.loadLibrary("native-lib");
    }

    public static native String getURSdkProductFromJNI();

    public static native String getURSdkServerPubKeyFromJNI();

    public static native String getURSdkClientPriKeyFromJNI();
}
