/*
 * Drives screen recording end to end under Robolectric: RecordActivity's start button asks for
 * capture consent, and the result decides whether ScreenRecordService creates a virtual display of
 * the screen's size and posts notification 1010. The first test runs the consented path twice,
 * ended once by the stop button and once by the projection itself, then checks a refusal. The
 * second test feeds a hand-built padded RGBA frame through RGB2YUVUtils and hands the result to
 * the service's private flushImageData, which writes one numbered file per call.
 */
package com.youdao.YMeeting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.os.Looper;
import android.view.Display;

import com.youdao.YMeeting.start.AppComponents;
import com.youdao.YMeeting.utils.RGB2YUVUtils;
import com.youdao.YMeeting.view.RecordActivity;
import com.youdao.YMeeting.view.ScreenRecordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import screencapture.ScreenCapture;

/** Screen recording from the consent to the capture and its end; no frames here (Robolectric's images have no planes): then the conversion and the file. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordTest {

    @Test
    @Config(shadows = AppComponents.class) // the system binds the app's service
    public void theConsentStartsACaptureOfTheScreenUntilStopOrUntilTheProjectionEndsAndARefusalStartsNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DisplayManager displays = app.getSystemService(DisplayManager.class);
        Point screen = new Point();
        // The default display's size is what the capture display must match.
        displays.getDisplay(Display.DEFAULT_DISPLAY).getSize(screen);
        // Each pass builds a new activity, so the two endings share no activity state.
        for (boolean userStops : new boolean[]{true, false}) {
            ActivityController<RecordActivity> record = Robolectric.buildActivity(RecordActivity.class).setup();
            record.get().findViewById(R.id.record_start).performClick();
            ShadowActivity.IntentForResult asked = shadowOf(record.get()).getNextStartedActivityForResult();
            // The started request must target the same component as the platform's own capture
            // intent.
            assertEquals(app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent().getComponent(), asked.intent.getComponent());
            Intent consent = ScreenCapture.consent();
            // The consent intent carries the projection binder, and delivering it with RESULT_OK
            // plays the user agreeing.
            shadowOf(record.get()).receiveResult(asked.intent, Activity.RESULT_OK, consent);
            // Idling lets the service start and set up the capture before anything is checked.
            shadowOf(Looper.getMainLooper()).idle();

            // A second display exists only while capturing, so the count dropping back to one
            // below shows the capture was released.
            assertEquals(2, displays.getDisplays().length);
            Point captured = new Point();
            displays.getDisplays()[1].getSize(captured);
            assertEquals(screen, captured);
            assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1010));
            if (userStops) {
                record.get().findViewById(R.id.record_stop).performClick();
            } else { // the system ends the projection: the service's callback releases the capture
                IMediaProjection.Stub.asInterface(consent.getIBinderExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION)).stop();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Both endings must tear the virtual display down, or the next pass's count of two
            // would not hold.
            assertEquals(1, displays.getDisplays().length);
            record.destroy();
        }
        ActivityController<RecordActivity> refused = Robolectric.buildActivity(RecordActivity.class).setup();
        refused.get().findViewById(R.id.record_start).performClick();
        // A cancelled result with no data must not start the service.
        shadowOf(refused.get()).receiveResult(shadowOf(refused.get()).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // This needs notification 1010 gone after both earlier passes as well as never posted by
        // the refusal.
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1010));
    }

    @Test
    public void framesBecomeI420WithTheStridesTheServicePassesAndAFileEach() throws Exception {
        // 4x2 RGBA, 4 padding bytes at each row's end: red green white blue / black gray (10,200,50) yellow
        int[][] rgb = {{255, 0, 0}, {0, 255, 0}, {255, 255, 255}, {0, 0, 255},
                {0, 0, 0}, {128, 128, 128}, {10, 200, 50}, {255, 255, 0}};
        // Two rows of 20 bytes each: 4 pixels of 4 bytes, plus 4 padding bytes.
        byte[] rgba = new byte[2 * 20];
        // Filling with 0x7f makes the padding non-zero, so a converter that read it would change
        // the output.
        java.util.Arrays.fill(rgba, (byte) 0x7f);
        for (int i = 0; i < rgb.length; i++) {
            // Row times 20 plus column times 4: gray, i = 5, sits at 1 * 20 + 1 * 4 = 24.
            int at = (i / 4) * 20 + (i % 4) * 4;
            rgba[at] = (byte) rgb[i][0];
            rgba[at + 1] = (byte) rgb[i][1];
            rgba[at + 2] = (byte) rgb[i][2];
            rgba[at + 3] = (byte) 255;
        }
        // The arguments give the 4x2 size, the 20-byte row stride and the 4-byte pixel stride.
        byte[] yuv = RGB2YUVUtils.rgb2yuv(rgba, 4, 2, 20, 4);
        // Y = ((66R+129G+25B+128)>>8)+16; U, V from the even rows and columns (red, white)
        int[] expected = {82, 144, 235, 41, 16, 126, 124, 210, 90, 128, 240, 128};
        // I420 for 4x2 is 8 Y bytes, then a 2-byte U plane and a 2-byte V plane. Red: (66 * 255 +
        // 128) >> 8 = 66, plus 16 = 82; gray: (220 * 128 + 128) >> 8 = 110, plus 16 = 126.
        assertEquals(expected.length, yuv.length);
        for (int i = 0; i < expected.length; i++) {
            // Masking with 0xff compares each byte as an unsigned 0–255 value.
            assertEquals("byte " + i, expected[i], yuv[i] & 0xff);
        }

        ScreenRecordService service = Robolectric.buildService(ScreenRecordService.class).create().get();
        // flushImageData is private, so reflection reaches it.
        Method flush = ScreenRecordService.class.getDeclaredMethod("flushImageData", byte[].class);
        flush.setAccessible(true);
        flush.invoke(service, yuv);
        // A one-byte buffer is still flushed; only the second file's existence is checked.
        flush.invoke(service, new byte[]{1});
        File pictures = service.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The first call's bytes land unchanged in 1YUVImage0.yuv under the app's external
        // pictures directory, and the index goes up by one per call.
        assertArrayEquals(yuv, Files.readAllBytes(new File(pictures, "1YUVImage0.yuv").toPath()));
        assertTrue(new File(pictures, "1YUVImage1.yuv").exists());
    }
}
