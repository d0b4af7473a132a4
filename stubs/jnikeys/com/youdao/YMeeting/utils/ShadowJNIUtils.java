// Stand-in for the native side of JNIUtils (the app's key library, which can't be had here): a
// Robolectric shadow that skips loading the library and answers empty strings. No plain text
// stands in for the hidden keys.
package com.youdao.YMeeting.utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.youdao.YMeeting.utils.JNIUtils", isInAndroidSdk = false)
public class ShadowJNIUtils {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String getURSdkProductFromJNI() {
        return "";
    }

    @Implementation
    protected static String getURSdkServerPubKeyFromJNI() {
        return "";
    }

    @Implementation
    protected static String getURSdkClientPriKeyFromJNI() {
        return "";
    }
}
