/*
 * Prepares each test: a device with a camera feature and two cameras, a MainActivity started
 * through setup(), and a listener that records every Java-to-Dart invocation in events. call and
 * send deliver a method on a Dart channel through DartCalls, then idle ShadowACMEJNI and the main
 * looper so replies and events are in place before any assertion. join covers the usual
 * preconditions, and answerPermissions plays the user's answer to the last permission dialog. The
 * listener is added only after the activity is set up, so nothing sent during startup is recorded.
 */
package com.youdao.YMeeting.plugins.soda;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;

import com.youdao.YMeeting.DartCalls;
import com.youdao.YMeeting.view.MainActivity;
import com.youdao.blitz.ShadowACMEJNI;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** MainActivity on a device with two cameras; Dart's calls and the events Java sends to Dart. */
public abstract class SodaTestBase {
    protected static final String SODA = "youdaoMeeting/sodaPlugin";
    /**
     * Tests compare this array, in this order, with what the plugin requests.
     */
    protected static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    protected MainActivity activity;
    /** "method args" of each Java-to-Dart call, the method without its channel prefix. */
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Camera feature and camera infos are registered before the activity is built.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        for (int i = 0; i < 2; i++) {
            ShadowCamera.addCameraInfo(i, new Camera.CameraInfo());
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Strips everything up to the last '/' from the method name; Map arguments go through a
        // TreeMap so keys print sorted, and any other argument is concatenated as it is, a null as
        // "null".
        activity.getFlutterEngine().getDartExecutor().addInvokeListener((channel, call) ->
                events.add(call.method.substring(call.method.lastIndexOf('/') + 1) + " "
                        + (call.arguments instanceof Map ? new TreeMap<>((Map<?, ?>) call.arguments) : call.arguments)));
    }

    /** A Dart call: the value, "error CODE MESSAGE", or NO_REPLY while unanswered. */
    protected Object call(String channel, String method, Object args) {
        return send(channel, method, args)[0];
    }

    /** A Dart call whose reply, once it comes, is the array's one element. */
    protected Object[] send(String channel, String method, Object args) {
        // The array's element is NO_REPLY until the call is answered; idling lets an immediate
        // answer arrive before returning.
        Object[] reply = DartCalls.call(activity.getFlutterEngine(), channel, method, args);
        idle();
        return reply;
    }

    protected Object call(String method, Object args) {
        return call(SODA, method, args);
    }

    protected static void idle() {
        ShadowACMEJNI.idle();
        // The main looper is idled after ShadowACMEJNI, so main-thread work queued during that
        // step also runs in this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Map<String, Object> map(Object... keysAndValues) {
        // Reads arguments as key/value pairs: no arguments give an empty map, an odd count throws
        // ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a
        // repeated key keeps its last value.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Media service up for USER with every permission granted, and joined to SESSION. */
    protected void join(String user, String session) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Replies are not checked here; tests that need them check getLastSessionError or the next
        // call.
        call("initMediaService", map("user", user, "lbs", "127.0.0.1:8002", "settings", map()));
        call("joinSession", session);
        // Cleared so each test sees only the events that follow the join.
        events.clear();
    }

    /** The user's answer to the last permission request, as the system delivers it. */
    protected void answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Only a grant changes the application's permissions, so later permission checks pass;
            // a denial leaves them as they were.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The Intent carries names and results under the extras that
        // Activity.dispatchRequestPermissionsResult reads; that method is not public, hence the
        // reflective call that routes the answer as the system would.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, answer));
        // Lets the plugin's reply or denial event arrive before the caller asserts.
        idle();
    }
}
