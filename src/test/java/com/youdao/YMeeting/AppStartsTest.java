/*
 * Checks that starting the application wires up its singleton, the log tracker configuration and
 * the login host, and that the engine of a fresh MainActivity can create the video platform view
 * from creation arguments.
 */
package com.youdao.YMeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.youdao.YMeeting.application.MyApplication;
import com.youdao.YMeeting.flutter_view.SodaVideoView;
import com.youdao.YMeeting.view.MainActivity;
import com.youdao.logstats.manager.YDLogTracker;
import com.youdao.note.login.LoginSdk;

import io.flutter.embedding.engine.FlutterEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartsTest {

    @Test
    public void appStartsWithItsVideoViewFactory() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        assertNotNull(YDLogTracker.getInstance().getConfig());
        // The host comes from the login configuration that was set while the application started.
        assertEquals("api.service.example/", LoginSdk.getInstance().getConfigurationData().getHost());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();
        Map<String, Object> args = new HashMap<>();
        args.put("width", 320.0);
        args.put("height", 240.0);
        args.put("isPreview", true);
        // The view type is spelled exactly as it is registered, and the size is given as doubles,
        // the way it arrives from Dart.
        assertTrue(engine.getPlatformViewsController().createView("metting/sodaVideoView", 1, args) instanceof SodaVideoView);
    }
}
