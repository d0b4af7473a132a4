/*
 * Sets up LoginSdk for each test with the same configuration the app uses, with AccountServer
 * started, and collects every login callback into answer. The server is started before LoginSdk is
 * initialised and stopped once, after the whole class. awaitAnswer polls by running the main
 * looper until a callback has set answer, then clears it for the next one. After each test the SDK
 * is destroyed and broken HTTPS is switched off again.
 */
package com.youdao.note.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.youdao.note.login.data.ConfigurationData;
import com.youdao.note.login.data.LoginError;
import com.youdao.note.login.data.LoginResult;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import accountserver.AccountServer;

/** LoginSdk set up as the app sets it up, talking to the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountServerTestBase {
    /**
     * Holds the last callback's value, a LoginResult or a LoginError; awaitAnswer sets it back to
     * null.
     */
    protected final AtomicReference<Object> answer = new AtomicReference<>();
    /**
     * Registered on the LoginSdk singleton in setUpLoginSdk, once for each test.
     */
    private final LoginResultListener listener = new LoginResultListener() {
        @Override
        public void onSucceed(LoginResult loginInfo) {
            answer.set(loginInfo);
        }

        @Override
        public void onFailed(LoginError loginError) {
            answer.set(loginError);
        }
    };

    @AfterClass
    public static void stopServer() {
        AccountServer.stop();
    }

    @Before
    public void setUpLoginSdk() {
        // once the sandbox is up: its TLS provider is in place before okhttp picks one
        AccountServer.start();
        // as NetWorkHelper.setupLoginSDK does
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is initialised with the application before its configuration is set.
        LoginSdk.getInstance().init(app);
        ConfigurationData configurationData = new ConfigurationData();
        configurationData.setHost("api.service.example/");
        configurationData.setDeviceId("robolectric-device");
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // A width of 480 and a height of 800 give "480*800".
        configurationData.setScreenResolution(metrics.widthPixels + "*" + metrics.heightPixels);
        configurationData.setPackageVersionName("1.1.1");
        configurationData.setProduct("MEET");
        LoginSdk.getInstance().setConfigurationData(configurationData);
        LoginSdk.getInstance().registerListener(listener);
    }

    @After
    public void tearDown() {
        // Destroying the singleton keeps this test's state and listener out of the next test.
        LoginSdk.getInstance().destroy();
        // Each test starts with HTTPS working, whatever the previous test switched.
        AccountServer.setHttpsBroken(false);
    }

    /** The login answer, once it came: a LoginResult or a LoginError. */
    @SuppressWarnings("unchecked")
    protected <T> T awaitAnswer() {
        // The cast is unchecked, so asking for the wrong type throws ClassCastException at the
        // caller, not here.
        T value = (T) await(answer::get);
        // Cleared so the next awaitAnswer waits for a new callback instead of reusing this one.
        answer.set(null);
        return value;
    }

    /** Runs the main looper until value gives non-null, for at most 20 seconds. */
    protected static <T> T await(Supplier<T> value) {
        long deadline = System.currentTimeMillis() + 20000;
        T result;
        // A value that is already set returns at once; otherwise the looper is idled and the check
        // repeated every 10 ms.
        while ((result = value.get()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Null if the 20 seconds pass with no value.
        return result;
    }
}
