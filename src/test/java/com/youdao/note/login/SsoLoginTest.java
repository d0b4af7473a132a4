package com.youdao.note.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.youdao.note.login.data.LoginError;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SsoLoginTest extends AccountServerTestBase {

    @Test
    public void weChatWithoutItsAppIsNotSupported() {
        LoginSdk.getInstance().register(5, "wx-app-id", "wx-app-secret")
                .ssoLogin(Robolectric.buildActivity(Activity.class).setup().get(), 5);
        LoginError error = awaitAnswer();
        assertEquals(LoginError.ERR_NOT_SUPPORT, error.getStatusCode());
    }
}
