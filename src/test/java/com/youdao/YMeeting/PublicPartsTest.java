/*
 * Covers two public classes outside the app's own call paths: the loading dialog, which shows a
 * message and hides its text view when the message is empty, and the orientation listener, which
 * turns raw sensor angles into a callback only when the display's rotation actually changes. Both
 * run on a plain FragmentActivity under Robolectric.
 */
package com.youdao.YMeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.youdao.YMeeting.flutter_view.VideoViewOrientationEventListener;
import com.youdao.YMeeting.flutter_view.VideoViewOrientationEventListener.ScreenOrientation;
import com.youdao.YMeeting.view.LoadingInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The public parts the app itself does not call: the loading dialog and the orientation listener. */
@RunWith(RobolectricTestRunner.class)
public class PublicPartsTest {

    @Test
    public void loadingDialogShowsItsMessageAndHidesAnEmptyOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingInfoDialog dialog = LoadingInfoDialog.newInstance("Joining");
        dialog.show(activity.getSupportFragmentManager(), "loading");
        // The dialog is shown through a fragment transaction, so the looper has to idle before the
        // dialog exists and can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        TextView message = dialog.getDialog().findViewById(R.id.message);
        assertEquals("Joining", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        // An empty message hides the text view instead of leaving an empty line in the dialog.
        dialog.setMessage("");
        assertEquals(View.GONE, message.getVisibility());
    }

    @Test
    public void orientationListenerNotifiesOnlyWhenTheDisplayRotationChanges() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoViewOrientationEventListener listener = new VideoViewOrientationEventListener(activity);
        List<ScreenOrientation> heard = new ArrayList<>();
        listener.setOnOrientationChangeListener(heard::add);
        // Tracing the calls: the reading of 30 at the starting rotation of 0 adds nothing; the
        // readings made after the switch to 90 add a single 90 event; the reading of 10 after the
        // switch back adds a single 0 event.
        listener.onOrientationChanged(30);
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        listener.onOrientationChanged(OrientationEventListener.ORIENTATION_UNKNOWN);
        listener.onOrientationChanged(80);
        listener.onOrientationChanged(100);
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        listener.onOrientationChanged(10);
        assertEquals(List.of(ScreenOrientation.Orientation_90, ScreenOrientation.Orientation_0), heard);
    }
}
