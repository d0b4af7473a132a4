package com.youdao.YMeeting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.youdao.YMeeting.utils.RGB2YUVUtils;
import com.youdao.YMeeting.view.RecordActivity;
import com.youdao.YMeeting.view.ScreenRecordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

/** Screen recording up to the binding; no frames here (Robolectric's images have no planes): then the conversion and the file. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordTest {

    @Test
    public void startAsksForScreenCaptureAndTheResultBindsTheRecordService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ScreenRecordService> service = Robolectric.buildService(ScreenRecordService.class).create();
        IBinder binder = service.get().onBind(new Intent());
        assertEquals(1010, shadowOf(service.get()).getLastForegroundNotificationId());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenRecordService.class), binder);

        ActivityController<RecordActivity> record = Robolectric.buildActivity(RecordActivity.class).setup();
        record.get().findViewById(R.id.record_start).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(record.get()).getNextStartedActivityForResult();
        Intent expected = ((MediaProjectionManager) app.getSystemService(Activity.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent();
        assertEquals(expected.getComponent(), capture.intent.getComponent());
        shadowOf(record.get()).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        record.get().findViewById(R.id.record_stop).performClick();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void framesBecomeI420WithTheStridesTheServicePassesAndAFileEach() throws Exception {
        // 4x2 RGBA, 4 padding bytes at each row's end: red green white blue / black gray (10,200,50) yellow
        int[][] rgb = {{255, 0, 0}, {0, 255, 0}, {255, 255, 255}, {0, 0, 255},
                {0, 0, 0}, {128, 128, 128}, {10, 200, 50}, {255, 255, 0}};
        byte[] rgba = new byte[2 * 20];
        java.util.Arrays.fill(rgba, (byte) 0x7f);
        for (int i = 0; i < rgb.length; i++) {
            int at = (i / 4) * 20 + (i % 4) * 4;
            rgba[at] = (byte) rgb[i][0];
            rgba[at + 1] = (byte) rgb[i][1];
            rgba[at + 2] = (byte) rgb[i][2];
            rgba[at + 3] = (byte) 255;
        }
        byte[] yuv = RGB2YUVUtils.rgb2yuv(rgba, 4, 2, 20, 4);
        // Y = ((66R+129G+25B+128)>>8)+16; U, V from the even rows and columns (red, white)
        int[] expected = {82, 144, 235, 41, 16, 126, 124, 210, 90, 128, 240, 128};
        assertEquals(expected.length, yuv.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals("byte " + i, expected[i], yuv[i] & 0xff);
        }

        ScreenRecordService service = Robolectric.buildService(ScreenRecordService.class).create().get();
        Method flush = ScreenRecordService.class.getDeclaredMethod("flushImageData", byte[].class);
        flush.setAccessible(true);
        flush.invoke(service, yuv);
        flush.invoke(service, new byte[]{1});
        File pictures = service.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        assertArrayEquals(yuv, Files.readAllBytes(new File(pictures, "1YUVImage0.yuv").toPath()));
        assertTrue(new File(pictures, "1YUVImage1.yuv").exists());
    }
}
