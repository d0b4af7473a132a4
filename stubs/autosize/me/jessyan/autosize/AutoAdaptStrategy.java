// Stand-in for the screen-adaptation library's AutoAdaptStrategy (me.jessyan.autosize), not served:
// adapts one activity as it is created.
package me.jessyan.autosize;

import android.app.Activity;

public interface AutoAdaptStrategy {
    void applyAdapt(Object target, Activity activity);
}
