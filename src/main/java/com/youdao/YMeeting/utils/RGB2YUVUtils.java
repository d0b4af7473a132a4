/*
 * Wraps the native rgb2yuv method, whose library loads once when the class initializes.
 */
package com.youdao.YMeeting.utils;

/**
 * RGB2YUV 工具类
 */

public class RGB2YUVUtils {

    static {
        System.loadLibrary("rgb2yuv");
    }

    public static native byte[] rgb2yuv(byte[] rgba, int width, int height, int rowStride,
                                        int pixelStride);
}
