package screencapture;

import android.app.ActivityOptions;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the system's screen-capture consent and the projection it grants (SystemUI's consent
 * screen and the media projection service): the token that the consent's RESULT_OK answer carries,
 * which MediaProjectionManager.getMediaProjection turns into a MediaProjection. The projection tells
 * its callbacks when it stops, once. Frames are not made: Robolectric's images have no planes.
 */
public class ScreenCapture extends IMediaProjection.Stub {
    private final List<IMediaProjectionCallback> callbacks = new ArrayList<>();
    private boolean stopped;

    /** The consent's answer when the user allows the capture. */
    public static Intent consent() {
        return new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new ScreenCapture());
    }

    @Override
    public void start(IMediaProjectionCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void stop() throws RemoteException {
        if (!stopped) {
            stopped = true;
            for (IMediaProjectionCallback callback : new ArrayList<>(callbacks)) {
                callback.onStop();
            }
        }
    }

    @Override
    public boolean canProjectAudio() {
        return false;
    }

    @Override
    public boolean canProjectVideo() {
        return true;
    }

    @Override
    public boolean canProjectSecureVideo() {
        return false;
    }

    @Override
    public int applyVirtualDisplayFlags(int flags) {
        return flags;
    }

    @Override
    public void registerCallback(IMediaProjectionCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void unregisterCallback(IMediaProjectionCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public ActivityOptions.LaunchCookie getLaunchCookie() {
        return null;
    }

    @Override
    public int getTaskId() {
        return -1;
    }

    @Override
    public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) {
    }

    @Override
    public void setTaskId(int taskId) {
    }

    @Override
    public boolean isValid() {
        return !stopped;
    }

    @Override
    public void notifyVirtualDisplayCreated(int displayId) {
    }
}
