package com.youdao.note.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.youdao.note.login.data.LoginError;
import com.youdao.note.login.data.LoginResult;
import com.youdao.note.login.logic.WXLoginLogic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import accountserver.AccountServer;

public class SsoLoginTest extends AccountServerTestBase {

    @Test
    public void weChatCodeIsExchangedForTokenThenSignsIn() {
        install("com.tencent.mm");
        LoginSdk.getInstance().register(5, "wx-app-id", "wx-app-secret")
                .ssoLogin(Robolectric.buildActivity(Activity.class).setup().get(), 5);
        // the code that WeChat's app hands back to the app's WXEntryActivity
        ((WXLoginLogic) LoginLogicFactory.getLoginLogic(5)).setLoginCode(AccountServer.wxCode("bob@example.com"));
        LoginResult result = awaitAnswer();
        assertEquals(5, result.getLoginMode());
        assertEquals("10002", result.getUserId());
        assertEquals(32, result.getYNoteSession().length());
        assertFalse(result.getAccessToken().isEmpty());
    }

    @Test
    public void weChatWithoutItsAppIsNotSupported() {
        LoginSdk.getInstance().register(5, "wx-app-id", "wx-app-secret")
                .ssoLogin(Robolectric.buildActivity(Activity.class).setup().get(), 5);
        LoginError error = awaitAnswer();
        assertEquals(LoginError.ERR_NOT_SUPPORT, error.getStatusCode());
    }

    @Test
    public void qqAppAnswerSignsIn() {
        install("com.tencent.mobileqq");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginSdk.getInstance().register(2, "qq-app-id", null).ssoLogin(activity, 2);
        assertEquals(10100, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        Intent answer = new Intent().putExtra("key_response", AccountServer.qqAnswer("alice@example.com"));
        LoginSdk.getInstance().handleResultIntent(10100, Activity.RESULT_OK, answer);
        LoginResult result = awaitAnswer();
        assertEquals(2, result.getLoginMode());
        assertEquals("10001", result.getUserId());
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
