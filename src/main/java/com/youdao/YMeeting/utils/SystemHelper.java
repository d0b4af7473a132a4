/*
 * Static helpers for device queries: reflective field reads and method calls, a device identifier
 * with IMEI, Android ID and random-UUID fallbacks, build properties, MAC address, emulator
 * detection and media volume. Most methods catch their own exceptions and return null, an empty
 * string or a fixed fallback instead of throwing.
 */
package com.youdao.YMeeting.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.youdao.YMeeting.application.MyApplication;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 和系统调用相关的辅助方法
 */

public class SystemHelper {

    /**
     * 获取常量Field值
     *
     * @param claz  类
     * @param field 字段名
     * @return 返回字段的值，失败则返回null
     */
    public static <T> T getConstantValue(Class claz, String field) {
        try {
            // getDeclaredField sees only fields declared on claz itself, not inherited ones.
            // Passing null to get() works only for static fields.
            Field clsField = claz.getDeclaredField(field);
            // The cast to T is unchecked, so a type mismatch surfaces as a ClassCastException
            // where the caller assigns the result. A non-public field fails with
            // IllegalAccessException because accessibility is never changed, and the method then
            // returns null.
            return (T) clsField.get(null);
        } catch (NoSuchFieldException e) {
            LogHelper.e("error", "can not find " + field + " in " + claz.getName());
        } catch (IllegalAccessException e) {
            LogHelper.e("error", field + " is not accessible");
        } catch (IllegalArgumentException e) {
            LogHelper.e("error", "arguments error when get " + field);
        } catch (Exception e) {
            LogHelper.e("error", "can not get constant" + field);
        }
        return null;
    }

    /**
     * 调用实例方法
     *
     * @param objInstance    要调用方法的obj实例
     * @param methodName     要调用方法名
     * @param paramTypes     方法参数类型
     * @param values         参数值
     */
    public static <T> void invokeInstanceMethod(Object objInstance, String methodName, Class[] paramTypes, Object[] values) {
        // getClass() runs before the try block, so a null objInstance throws NullPointerException
        // to the caller instead of being logged.
        Class<?> claz = objInstance.getClass();
        try {
            // getMethod finds public methods only, inherited ones included. The return value of
            // invoke is discarded, and every failure is logged and swallowed.
            Method method = claz.getMethod(methodName, paramTypes);
            method.invoke(objInstance, values);
        } catch (NoSuchMethodException e) {
            LogHelper.e("error", "can not find " + methodName + " in " + claz.getName());
        } catch (IllegalAccessException e) {
            LogHelper.e("error", methodName + " is not accessible");
        } catch (IllegalArgumentException e) {
            LogHelper.e("error", "arguments are error when invoking " + methodName);
        } catch (InvocationTargetException e) {
            LogHelper.e("error", "an exception was thrown by the invoked method when invoking " + methodName);
        }
    }

    /**
     * 获取设备ID，依次尝试IMEI、ANDROID_ID，都为空时返回随机UUID
     */
    public static String getDeviceId() {

        String deviceId = null;

        Context context = MyApplication.getInstance().getApplicationContext();

        // IMEI is tried only below Android Q and only while READ_PHONE_STATE is granted. Otherwise
        // deviceId stays null and the fallbacks run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // With no telephony service the Android ID and UUID fallbacks below are used.
            if (telephonyManager != null) {
                try {
                    deviceId = telephonyManager.getDeviceId();
                } catch (Exception e) {
                    LogHelper.e("SystemHelper", e.getMessage());
                }
            }
        }
        // An empty IMEI is treated like a missing one.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getAndroidId();
        }
        if (TextUtils.isEmpty(deviceId)) {
            // The UUID is not stored, so on a device with neither IMEI nor Android ID each call
            // returns a different identifier.
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public static String getAndroidId() {
        return Settings.System.getString(
                MyApplication.getInstance().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    // 手机品牌
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    // 手机型号
    public static String getSystemModel() {
        return Build.MODEL;
    }

    // 手机产品
    public static String getSystemProduct() {
        return Build.PRODUCT;
    }

    /**
     * 获得手机的IMEI
     */
    public static String getIMEI(Context context) {
        String IMEI = null;
        try {
            TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 需要android.permission.READ_PHONE_STATE权限，有些手机如果没这个权限会抛出异常
            IMEI = phoneManager.getDeviceId();
        } catch (Exception e) {
        }
        return IMEI;
    }

    /**
     * 获得手机的MAC地址
     */
    public static String getMac() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // android 6.0开始，从wlan0网卡读取硬件地址
            try {
                // Scans every network interface for one named wlan0, compared case-insensitively.
                List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface networkInterface : nilist) {
                    if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        continue;
                    }
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X prints a negative byte as its unsigned value, so byte -85 becomes
                        // "AB", and the bytes {0x0A, 0x1B} build "0A:1B:" before the trailing
                        // colon is removed.
                        res1.append(String.format("%02X:", b));
                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            } catch (Exception e) {
            }
            // Reached when no wlan0 interface exists or the scan throws.
            return "02:00:00:00:00:00";
        } else {
            // 必须的权限 <uses-permission android:name="android.permission.ACCESS_WIFI_STATE" />
            try {
                Context context = MyApplication.getInstance().getApplicationContext();
                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
                // A null WifiManager leaves info null, and the resulting NullPointerException is
                // caught and turned into the fallback string.
                return info.getMacAddress();
            } catch (Exception e) {
                return "02:00:00:00:00:00";
            }
        }
    }

    public static String getAndroidId(Context context) {
        try {
            // Any exception, for example a null context, yields an empty string rather than null.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 手机CPU ABI
     */
    public static String getAbi() {
        return Build.CPU_ABI;
    }

    /**
     * 判断是否在模拟器中
     */
    public static boolean isEmulator(Context context) {
        String imei = getIMEI(context);
        // Any one match is enough: an IMEI equal to the fixed literal, the model "sdk" or
        // "google_sdk", or the brand "generic", all compared case-insensitively. getIMEI returns
        // null when it fails, which never matches the literal.
        if (("000000000000000").equals(imei)
                || (Build.MODEL.equalsIgnoreCase("sdk"))
                || (Build.MODEL.equalsIgnoreCase("google_sdk"))
                || (Build.BRAND.equalsIgnoreCase("generic"))) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前媒体的出声大小
     */
    public static int getOutVolume() {
        AudioManager audioManager = (AudioManager) MyApplication.getInstance()
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Returns the current volume index of the music stream on the device's own scale, not
            // a percentage.
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        LogHelper.e("SystemHelper", "audioManager is null");
        return 0;
    }
}
