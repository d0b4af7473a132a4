/*
 * Reports display rotation changes to one listener, using orientation-sensor events only as a
 * trigger. Each known reading makes it read the default display's current rotation and map it to a
 * ScreenOrientation. The listener is told only when that differs from the last reported value. The
 * stored value starts at Orientation_0, so an initial ROTATION_0 is never reported. Callbacks
 * arrive only after the inherited enable() is called.
 */
package com.youdao.YMeeting.flutter_view;

import android.app.Activity;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

public class VideoViewOrientationEventListener extends OrientationEventListener {

    private Activity activity;
    private Display display;
    private ScreenOrientation screenOrientation = ScreenOrientation.Orientation_0;
    private OnOrientationChangeListener listener;

    public enum ScreenOrientation{
        Orientation_0,
        Orientation_90,
        Orientation_180,
        Orientation_270
    }

    public interface OnOrientationChangeListener{
        void onChanged(ScreenOrientation oriention);
    }

    public VideoViewOrientationEventListener(Activity context){
        super(context);
        this.activity = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public void setOnOrientationChangeListener(OnOrientationChangeListener listener){
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The sensor angle only filters out unknown readings; the display rotation decides the
        // result.
        if(orientation != ORIENTATION_UNKNOWN && display != null){
            ScreenOrientation so = ScreenOrientation.Orientation_0;
            int rotation = display.getRotation();
            switch (rotation){
                case Surface.ROTATION_0 :
                    so = ScreenOrientation.Orientation_0;
                    break;
                case Surface.ROTATION_90 :
                    so = ScreenOrientation.Orientation_90;
                    break;
                case Surface.ROTATION_180 :
                    so = ScreenOrientation.Orientation_180;
                    break;
                case Surface.ROTATION_270 :
                    so = ScreenOrientation.Orientation_270;
                    break;
                // An unrecognised rotation value leaves the stored orientation unchanged and
                // notifies nobody.
                default:
                    return;
            }
            // Repeated readings at the same rotation are dropped, so the listener fires once per
            // actual rotation change.
            if(screenOrientation != so){
                screenOrientation = so;
                if(listener != null){
                    listener.onChanged(so);
                }
            }
        }
    }
}
