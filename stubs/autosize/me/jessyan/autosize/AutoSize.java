// Stand-in for the screen-adaptation library's AutoSize (me.jessyan.autosize), not served: makes a
// design size in dp fill the screen's width (or height) by setting the density of the activity's
// and the application's display metrics. Text keeps the user's font scale.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSize {
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        int pixels = isBaseOnWidth ? screen.widthPixels : screen.heightPixels;
        float density = pixels / sizeInDp;
        float scaledDensity = density * (screen.scaledDensity / screen.density);
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        setDensity(activity.getResources().getDisplayMetrics(), density, densityDpi, scaledDensity);
        setDensity(activity.getApplication().getResources().getDisplayMetrics(), density, densityDpi, scaledDensity);
    }

    private static void setDensity(DisplayMetrics metrics, float density, int densityDpi, float scaledDensity) {
        metrics.density = density;
        metrics.densityDpi = densityDpi;
        metrics.scaledDensity = scaledDensity;
    }
}
