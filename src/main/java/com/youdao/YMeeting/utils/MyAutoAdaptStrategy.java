package com.youdao.YMeeting.utils;

import android.app.Activity;

import me.jessyan.autosize.AutoAdaptStrategy;
import me.jessyan.autosize.AutoSize;

/**
 * Scales each activity to the design size: on screens taller than the design (see
 * UiUtils.isScaleBaseOnScreenWidth) the width fills the screen, on the others the height does.
 */
public class MyAutoAdaptStrategy implements AutoAdaptStrategy {
    public static final float DESIGN_WIDTH_IN_DP = 375;
    public static final float DESIGN_HEIGHT_IN_DP = 667;

    @Override
    public void applyAdapt(Object target, Activity activity) {
        if (UiUtils.isScaleBaseOnScreenWidth()) {
            AutoSize.autoConvertDensity(activity, DESIGN_WIDTH_IN_DP, true);
        } else {
            AutoSize.autoConvertDensity(activity, DESIGN_HEIGHT_IN_DP, false);
        }
    }
}
