/*
 * Converts density-independent pixels to screen pixels using the system display's density.
 */
package com.youdao.my_image_picker.utils;

import android.content.res.Resources;

public class UIUtils {

    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
