/*
 * Checks that a WeChat login through LoginSdk answers ERR_NOT_SUPPORT when WeChat's app is absent,
 * using a bare Robolectric activity to host the call.
 */
package com.youdao.note.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.youdao.note.login.data.LoginError;
import com.youdao.note.login.data.LoginMode;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SsoLoginTest extends AccountServerTestBase {

    @Test
    public void weChatWithoutItsAppIsNotSupported() {
        LoginSdk.getInstance().register(LoginMode.MODE_WX, "wx-app-id", "wx-app-secret")
                .ssoLogin(Robolectric.buildActivity(Activity.class).setup().get(), LoginMode.MODE_WX);
        LoginError error = awaitAnswer();
        assertEquals(LoginError.ERR_NOT_SUPPORT, error.getStatusCode());
    }
}
