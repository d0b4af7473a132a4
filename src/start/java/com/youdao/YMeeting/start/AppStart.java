/*
 * main hands the nested Run class to JUnit, so that RobolectricTestRunner boots the app with
 * AppComponents in place, and exits 0 only if that run passed. Run.play applies the script's
 * leading stub lines, launches the launcher activity, and hooks the Flutter engine so each
 * Java-to-Dart call is printed. It then feeds each remaining line to step, with settle after every
 * line. settle is the shared pump: it idles ShadowACMEJNI and the main looper, opens the app's own
 * activities recorded by AppComponents, and ends finished ones, passing their results back. value,
 * extras and json convert between script JSON and the objects that channels and intents carry.
 */
package com.youdao.YMeeting.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youdao.blitz.ShadowACMEJNI;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The start: runs the app under Robolectric as a phone would (the manifest's application, then the
 * launcher activity), starts the stand-in servers, then plays the script named by -Dstart.script,
 * printing a line per reply and per Java-to-Dart event. The host's part, no more.
 */
public class AppStart {
    /** What replies and hooks said, as JSON, for later script lines: $METHOD.KEY of a map reply, $vcode. */
    static final Map<String, String> said = new HashMap<>();

    public static void main(String[] args) {
        // as Android's runtime does before the app starts: an uncaught exception ends the app
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> out("died " + thread.getName() + ": " + e.getMessage()));
        // The class is run through JUnitCore rather than called directly, because only the
        // Robolectric runner sets up the Android environment and applies the shadow named in
        // @Config.
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        // Any failure yields exit status 1, including an exception thrown out of play, which JUnit
        // records as a failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = AppComponents.class)
    public static class Run {
        /**
         * The back stack of the app's own activities, bottom first; getLast() is always the
         * activity on top.
         */
        private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
        /** Each open activity of the app's own and its start (who started it, for which request). */
        private final Map<Activity, AppComponents.Start> starts = new HashMap<>();
        /**
         * Taken once from the launcher activity; every call and view line uses this engine, even
         * while other activities sit on top.
         */
        private FlutterEngine engine;

        @Test
        public void play() throws Exception {
            Hooks.startServers();
            List<String> lines = Files.readAllLines(Paths.get(System.getProperty("start.script")));
            // the script's leading stub lines set up the device before the app starts (its cameras...)
            while (!lines.isEmpty() && (lines.get(0).isBlank() || lines.get(0).startsWith("#") || lines.get(0).startsWith("stub "))) {
                String line = lines.remove(0).trim();
                if (line.startsWith("stub ")) {
                    out("> " + line);
                    // No activity exists yet, so top is passed as null; only stub kinds that don't
                    // use the activity can appear in this leading block.
                    Hooks.run(null, line.substring(5).trim());
                }
            }
            // Resolving the package's launch intent picks the manifest's launcher activity, as a
            // home screen would.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            launch(launch);
            // The launcher activity must be a FlutterActivity, or this cast throws and the run
            // fails.
            engine = ((FlutterActivity) activities.getLast().get()).getFlutterEngine();
            engine.getDartExecutor().addInvokeListener((channel, call) ->
                    out("event " + channel + " " + call.method + " " + json(call.arguments)));
            // Runs the work posted during the launch before the first script line.
            settle();
            for (String line : lines) {
                // Each stored key is replaced as plain text anywhere in the line. Values are JSON
                // text, so strings keep their quotes: a stored vcode of 1234 is held as "1234",
                // quotes included, and $vcode expands to that.
                for (Map.Entry<String, String> value : said.entrySet()) {
                    line = line.replace("$" + value.getKey(), value.getValue());
                }
                if (!line.isBlank() && !line.startsWith("#")) {
                    out("> " + line);
                    // @files expands to the app's files directory path. Settling after every step
                    // means the next line sees the full effect of this one.
                    step(line.trim().replace("@files", RuntimeEnvironment.getApplication().getFilesDir().getPath()));
                    settle();
                }
            }
        }

        private void step(String line) throws Exception {
            // Splitting into at most four words keeps spaces inside the last word, so a JSON
            // argument such as {"a": 1} arrives whole in w[3]. top is fixed before the switch, so
            // it is the activity that was on top when the line began.
            String[] w = line.split("\\s+", 4);
            Activity top = activities.getLast().get();
            switch (w[0]) {
                case "call":
                    // call CHANNEL METHOD [JSON]: without a fourth word the argument is null, and
                    // the reply is printed by the Result built in reply.
                    engine.getDartExecutor().callFromDart(w[1], w[2], w.length > 3 ? value(w[3]) : null, reply(w[1], w[2]));
                    break;
                case "view":
                    engine.getPlatformViewsController().createView(w[1], Integer.parseInt(w[2]), w.length > 3 ? value(w[3]) : null);
                    break;
                case "wait":
                    pass(Long.parseLong(w[1]));
                    break;
                case "grant":
                case "deny":
                    // Only the newest pending start carrying the permission-request action is
                    // answered; an older one waits for a later grant or deny.
                    AppComponents.Start asked = AppComponents.takeAsked(AppComponents.Start::asksPermission); // the system's permission dialog is answered
                    if (asked == null) {
                        out("no permission was asked for");
                        break;
                    }
                    Activity asker = (Activity) asked.who;
                    // This reads the activity's last recorded request, so if it asked twice
                    // without an answer, the later request's permissions are the ones answered.
                    ShadowActivity.PermissionsRequest request = shadowOf(asker).getLastRequestedPermission();
                    int[] results = new int[request.requestedPermissions.length];
                    // Every permission in the request gets the same answer.
                    Arrays.fill(results, w[0].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                    if (w[0].equals("grant")) {
                        // Granting also records the permissions on the application, so later
                        // permission checks report them as granted; deny records nothing.
                        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                    }
                    // as the system answers: the activity's request ends, then its result reaches the activity
                    Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
                    // dispatchRequestPermissionsResult is hidden from the SDK, so it is reached by
                    // reflection, with the request code the activity used.
                    ReflectionHelpers.callInstanceMethod(Activity.class, asker, "dispatchRequestPermissionsResult",
                            ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, answer));
                    break;
                case "result":
                    // result CODE [JSON]: w[2] and w[3] are rejoined with a single space, so only
                    // the first gap inside the JSON is normalized. Permission starts are excluded
                    // because grant and deny answer those.
                    answer(pending -> !pending.asksPermission(), Integer.parseInt(w[1]), w.length > 2 ? extras(w[2] + (w.length > 3 ? " " + w[3] : "")) : null);
                    break;
                case "screen":
                    out("screen " + top.getClass().getName());
                    print(top.getWindow().getDecorView(), "  ");
                    break;
                case "click":
                    // the Nth view with that id in `screen` order; a view that takes no clicks passes the tap to its parent
                    List<View> found = new ArrayList<>();
                    // getIdentifier returns 0 for an unknown name, so the search then looks for
                    // views whose id is 0.
                    find(top.getWindow().getDecorView(), top.getResources().getIdentifier(w[1], "id", top.getPackageName()), found);
                    // N counts from 1, in the same depth-first order that screen prints.
                    int n = w.length > 2 ? Integer.parseInt(w[2]) : 1;
                    if (n > found.size()) {
                        out("no view " + w[1] + " " + n);
                        break;
                    }
                    View tapped = found.get(n - 1);
                    // The climb stops at the first clickable ancestor, or at the decor view, whose
                    // parent is not a View.
                    while (!tapped.isClickable() && tapped.getParent() instanceof View) {
                        tapped = (View) tapped.getParent();
                    }
                    (tapped.isClickable() ? tapped : found.get(n - 1)).performClick();
                    break;
                case "back":
                    top.onBackPressed();
                    break;
                case "open": // as `am start -n` does: an activity that the manifest exports
                    ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), w[1]);
                    // getActivityInfo throws for a class the manifest doesn't declare, which ends
                    // the run through play's throws clause.
                    if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0).exported) {
                        launch(new Intent().setComponent(name));
                    } else {
                        out("not exported: " + w[1]);
                    }
                    break;
                case "stub":
                    // Unlike the leading stubs, these get the activity currently on top.
                    Hooks.run(top, line.substring(5).trim());
                    break;
                default:
                    out("unknown line: " + String.join(" ", w));
            }
        }

        private MethodChannel.Result reply(String channel, String method) {
            String head = "reply " + channel + " " + method + " ";
            return new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    out(head + "ok " + json(result));
                    // Only map replies feed said, one entry per key under METHOD.KEY with the
                    // value in JSON. A reply {"token": "abc"} to login stores login.token as
                    // "abc", quotes included, replacing any earlier value.
                    if (result instanceof Map) {
                        ((Map<?, ?>) result).forEach((key, value) -> said.put(method + "." + key, json(value)));
                    }
                }

                @Override
                public void error(String code, String message, Object details) {
                    out(head + "error " + code + " " + message);
                }

                @Override
                public void notImplemented() {
                    out(head + "notImplemented");
                }
            };
        }

        /** Lets the main looper, background threads and HTTP calls run for ms (up to 3 s of it in real time). */
        private void pass(long ms) throws InterruptedException {
            // Up to 3 s is spent as real 10 ms sleeps, each followed by 10 ms of looper time, so
            // other threads and network replies can land between ticks; the remainder is idled in
            // one jump. For example, wait 5000 makes 300 ticks and then idles 2000 ms at once,
            // while wait 25 makes 3 ticks, idling 30 ms.
            long real = Math.min(ms, 3000);
            for (long t = 0; t < real; t += 10) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            }
            shadowOf(Looper.getMainLooper()).idleFor(ms - real, TimeUnit.MILLISECONDS);
            // Settling afterwards opens activities started during the wait and ends those that
            // finished.
            settle();
        }

        /** Answers the newest of these activities of another app that were started for a result, as the system hands its result back. */
        static void answer(Predicate<AppComponents.Start> which, int code, Intent data) {
            // takeAsked removes the start it returns, so each start is answered at most once.
            AppComponents.Start asked = AppComponents.takeAsked(which);
            if (asked == null) {
                out("no activity waits for a result");
            } else {
                // The result goes to the activity that made the start, matched by the intent it
                // recorded.
                shadowOf((Activity) asked.who).receiveResult(asked.intent, code, data);
            }
        }

        /** Runs what is due, opens the app's own activities that were started, ends the finished ones. */
        private void settle() {
            ShadowACMEJNI.idle();
            shadowOf(Looper.getMainLooper()).idle();
            // The loop walks a copy because the matching start is removed from the shared list.
            // Only the first of the app's own starts is opened per pass; the recursive settle then
            // handles the rest, including any that the new activity's setup made.
            for (AppComponents.Start start : new ArrayList<>(AppComponents.starts)) {
                if (own(start.intent)) {
                    AppComponents.starts.remove(start);
                    launch(start.intent);
                    // Remembers which start produced this activity, so its result can reach the
                    // starter when it finishes.
                    starts.put(activities.getLast().get(), start);
                    settle();
                    // Returns after recursing, because the lists this pass was walking have
                    // changed.
                    return;
                }
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                Activity done = c.get();
                // The bottom activity is never ended, even while finishing, so
                // activities.getLast() always has an activity to return.
                if (done.isFinishing() && activities.size() > 1) {
                    // Only a finishing top activity needs pausing; one below it was paused when
                    // something opened over it.
                    boolean top = c == activities.getLast();
                    activities.remove(c);
                    if (top) {
                        c.pause();
                    }
                    AppComponents.Start start = starts.remove(done);
                    // A result is delivered only if the start asked for one and its starter is
                    // still an open activity; a start made from another context, or from a closed
                    // activity, drops the result.
                    if (start != null && start.requestCode >= 0 && activities.stream().anyMatch(open -> open.get() == start.who)) {
                        shadowOf((Activity) start.who).receiveResult(start.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    }
                    if (top) {
                        activities.getLast().resume();
                    }
                    c.stop().destroy(); // as on a phone: the result and the resume come before the finished activity's stop
                    // The recursion ends any further finishing activities and opens starts made
                    // during the result or the resume.
                    settle();
                    return;
                }
            }
        }

        /**
         * An intent that resolves to nothing counts as another app's, so its start stays in
         * AppComponents.starts for takeAsked or takeStarted.
         */
        private boolean own(Intent intent) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            return info != null && info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName());
        }

        @SuppressWarnings("unchecked")
        private void launch(Intent intent) {
            // The intent must resolve, since info is used without a null check.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
                intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                if (!activities.isEmpty()) {
                    // The previous top is only paused, not stopped. The new activity goes through
                    // Robolectric's setup, which creates, starts, resumes and shows it.
                    activities.getLast().pause();
                }
                activities.add(Robolectric.buildActivity(type, intent).setup());
                out("activity " + type.getName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void find(View view, int id, List<View> found) {
            // A view that isn't VISIBLE hides its whole subtree, matching what print skips.
            if (view.getVisibility() == View.VISIBLE) {
                if (view.getId() == id) {
                    found.add(view);
                }
                for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                    find(((ViewGroup) view).getChildAt(i), id, found);
                }
            }
        }

        private void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Views without a positive id print as -; an id with no resource entry name prints as
            // its number, through idName.
            String id = view.getId() > 0 && view.getResources() != null ? idName(view) : "-";
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            out(indent + id + " " + view.getClass().getSimpleName() + text);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }

        private static String idName(View view) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return String.valueOf(view.getId());
            }
        }
    }

    /**
     * synchronized, so lines from the event listener, other threads and the uncaught-exception
     * handler never interleave mid-line; the flush keeps stdout in step with other writers.
     */
    static synchronized void out(String line) {
        System.out.println(line);
        System.out.flush();
    }

    /** A JSON text as Flutter's codec gives it: Integer (Long past int), Double, String, List, Map; "@bytes:PATH" is the file's bytes. */
    static Object value(String text) throws Exception {
        // nextValue reads only the first JSON value in the text; anything after it is ignored.
        return plain(new JSONTokener(text).nextValue());
    }

    private static Object plain(Object v) throws Exception {
        if (v instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) v).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) v).get(key)));
            }
            return map;
        }
        if (v instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) {
                list.add(plain(((JSONArray) v).get(i)));
            }
            return list;
        }
        // Integral numbers become Integer when they fit in 32 bits and Long otherwise: 5 stays an
        // Integer, 5000000000 becomes a Long. Doubles pass through unchanged.
        if (v instanceof Number && !(v instanceof Double)) {
            long n = ((Number) v).longValue();
            return n == (int) n ? (Object) (int) n : (Object) n;
        }
        if (v instanceof String && ((String) v).startsWith("@bytes:")) {
            // The @bytes: prefix is dropped and the rest is read as a file path; a missing file
            // throws.
            return Files.readAllBytes(Paths.get(((String) v).substring(7)));
        }
        // JSON null becomes Java null; booleans and other strings pass through as they are.
        return v == JSONObject.NULL ? null : v;
    }

    /** An intent whose extras come from a JSON object; the key "@data" sets its data URI. */
    static Intent extras(String text) throws Exception {
        Intent intent = new Intent();
        // The text must be a JSON object, or this cast throws. Integers and booleans keep their
        // type, while everything else is stored as String.valueOf, so a Long, list or null becomes
        // its text form.
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value(text)).entrySet()) {
            Object v = e.getValue();
            if (e.getKey().equals("@data")) {
                // The @data value must be a string.
                intent.setData(Uri.parse((String) v));
            } else if (v instanceof Integer) {
                intent.putExtra(e.getKey(), (int) (Integer) v);
            } else if (v instanceof Boolean) {
                intent.putExtra(e.getKey(), (boolean) (Boolean) v);
            } else {
                intent.putExtra(e.getKey(), String.valueOf(v));
            }
        }
        return intent;
    }

    /**
     * Writes compact JSON in which map keys are sorted through a TreeMap, so the same reply always
     * prints the same way. byte arrays print only their length, and other non-string values use
     * String.valueOf.
     */
    static String json(Object v) {
        if (v instanceof byte[]) {
            return "\"<" + ((byte[]) v).length + " bytes>\"";
        }
        if (v instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : new java.util.TreeMap<>((Map<?, ?>) v).entrySet()) {
                // Any length past the opening brace means an entry is already written, so a comma
                // goes before each later entry.
                b.append(b.length() > 1 ? "," : "").append(JSONObject.quote(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return b.append('}').toString();
        }
        if (v instanceof List) {
            StringBuilder b = new StringBuilder("[");
            for (Object o : (List<?>) v) {
                b.append(b.length() > 1 ? "," : "").append(json(o));
            }
            return b.append(']').toString();
        }
        return v instanceof String ? JSONObject.quote((String) v) : String.valueOf(v);
    }
}
