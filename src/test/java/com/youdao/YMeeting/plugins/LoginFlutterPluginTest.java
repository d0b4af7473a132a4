/*
 * Calls the login jobs on channel/login of MainActivity's Flutter engine the way Dart would,
 * against AccountServer, which is started before each test and stopped after the class. Password
 * login answers directly. WeChat and QQ single sign-on first start the other app, and the test
 * plays that app's answer back, into WXEntryActivity for WeChat and into MainActivity's activity
 * result for QQ. Answers are collected through DartCalls' reply slot, which await polls while
 * pumping the main looper.
 */
package com.youdao.YMeeting.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.youdao.YMeeting.DartCalls;
import com.youdao.YMeeting.view.MainActivity;
import com.youdao.YMeeting.wxapi.WXEntryActivity;
import com.youdao.note.login.LoginSdk;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import accountserver.AccountServer;

/** The login jobs as Dart calls them on channel/login of the app's engine, answered by the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlutterPluginTest {
    private MainActivity activity;

    @Before
    public void startApp() {
        // Started before every test, though stopped only once after the class.
        AccountServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void forgetListeners() {
        // Destroys the shared LoginSdk instance after each test, so the next test's activity
        // starts without the last one's state.
        LoginSdk.getInstance().destroy();
    }

    @AfterClass
    public static void stopServer() {
        AccountServer.stop();
    }

    @Test
    public void passwordLoginAnswersResultOrErrorCode() {
        // Known credentials answer a map with the account's userId and a 32-character session.
        Map<?, ?> alice = (Map<?, ?>) call("login", "userName", "alice@example.com", "password", "alice-pw1");
        assertEquals("10001", alice.get("userId"));
        assertEquals(32, ((String) alice.get("yNoteSession")).length());
        // A wrong password answers a string with the error code, not a map.
        assertEquals("error 8 null", call("login", "userName", "bob@example.com", "password", "alice-pw1"));
    }

    @Test
    public void weChatAnswerToWXEntryActivitySignsIn() {
        // WeChat login needs the WeChat package to look installed.
        install("com.tencent.mm");
        assertEquals(null, call("register", "loginMode", 5, "key", "wx-app-id", "secret", "wx-app-secret"));
        // callLater, because the answer comes only after WeChat's reply is delivered.
        Object[] reply = callLater("ssoLogin", "loginMode", 5);
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", asked.getComponent().getPackageName());

        // what the WeChat app sends back once the user agreed
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = AccountServer.wxCode("bob@example.com");
        // The state is copied from the sent request's extras, so the answer matches that request.
        resp.state = new SendAuth.Req(asked.getExtras()).state;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx-app-id";
        // These extras are the message fields the WeChat SDK reads; the checksum is computed from
        // the same content, SDK version and package set in the other extras.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1);
        // WXEntryActivity handles the answer and finishes during setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());

        // AccountServer issued the code for bob, so the login answers his userId along with the
        // mode.
        Map<?, ?> bob = (Map<?, ?>) await(reply);
        assertEquals(5, bob.get("loginMode"));
        assertEquals("10002", bob.get("userId"));
    }

    @Test
    public void qqAppResultReachesLoginThroughActivity() {
        install("com.tencent.mobileqq");
        call("register", "loginMode", 2, "key", "qq-app-id", "secret", "");
        Object[] reply = callLater("ssoLogin", "loginMode", 2);
        // QQ's request is started for a result from MainActivity, so the answer comes back through
        // that activity's result.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("key_response", AccountServer.qqAnswer("carol@example.com")));
        Map<?, ?> carol = (Map<?, ?>) await(reply);
        assertEquals(2, carol.get("loginMode"));
        assertEquals("10003", carol.get("userId"));
    }

    private Object call(String method, Object... args) {
        // Waits for Dart's reply, or for await to give up.
        return await(callLater(method, args));
    }

    /** Dart's call with these keys and values as its arguments; the reply slot fills once it comes. */
    private Object[] callLater(String method, Object... args) {
        Map<String, Object> arguments = new HashMap<>();
        // Pairs of key then value; an odd count runs past the array's end.
        for (int i = 0; i < args.length; i += 2) {
            arguments.put((String) args[i], args[i + 1]);
        }
        // Returns the one-element slot that holds DartCalls.NO_REPLY until the answer lands.
        return DartCalls.call(activity.getFlutterEngine(), "channel/login", method, arguments);
    }

    private static Object await(Object[] reply) {
        // Waits up to 20 s, then returns the slot as it is, possibly still NO_REPLY.
        long deadline = System.currentTimeMillis() + 20000;
        while (reply[0] == DartCalls.NO_REPLY && System.currentTimeMillis() < deadline) {
            // Idling runs main-thread work such as result delivery, and the short sleep gives
            // other threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure.
                throw new AssertionError(e);
            }
        }
        return reply[0];
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers a bare package with Robolectric's package manager, so lookups for that app
        // find it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
