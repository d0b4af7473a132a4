/*
 * Drives ThirdPartyLoginActivity, which LoginSdk starts for QQ's web login, under Robolectric. In
 * the first test the page loads, the server marks it passed, and the page is made to reach the
 * activity's success URL, after which the activity polls for the user and finishes; in the second
 * the stopped server keeps the page from loading. startWebLogin plays the host activity's part by
 * taking the intent that ssoLogin started, and finishAndHandResult waits for the activity to
 * finish and returns the answer LoginSdk gives for its result.
 */
package com.youdao.note.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.example.login.R;
import com.youdao.note.login.AccountServerTestBase;
import com.youdao.note.login.LoginSdk;
import com.youdao.note.login.data.Consts;
import com.youdao.note.login.data.LoginError;
import com.youdao.note.login.data.LoginMode;
import com.youdao.note.login.data.LoginResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import accountserver.AccountServer;

/** QQ's web login, where QQ's app is not installed. */
public class ThirdPartyLoginActivityTest extends AccountServerTestBase {

    @Test
    public void pollsUserOncePageReachesSuccessUrl() throws Exception {
        ThirdPartyLoginActivity login = startWebLogin();
        Toolbar toolbar = login.findViewById(R.id.toolbar);
        assertEquals(login.getString(R.string.app_auth), login.getSupportActionBar().getTitle().toString());
        assertEquals(login.getString(R.string.app_auth), toolbar.getTitle().toString());
        WebView web = login.findViewById(R.id.web_view);
        // The page must be the login page on the configured host asking for the cqq third party.
        String page = await(() -> shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.startsWith("http://api.service.example/login/acc/login?") && page.contains("tp=cqq"));

        // Marks the page opened last (the newest rp requested without al) as passed by this
        // account, so the activity's poll finds a sign-in.
        assertTrue(AccountServer.passWebLogin("carol@example.com"));
        // The success URL is private to the activity, so it is read by reflection and fed to
        // onPageFinished as if the page had gone there.
        java.lang.reflect.Field success = ThirdPartyLoginActivity.class.getDeclaredField("LOGIN_SUCCEED_URL");
        success.setAccessible(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, (String) success.get(null));

        LoginResult result = finishAndHandResult(login);
        // The result keeps the QQ mode it was registered with and belongs to the account that
        // passed the page.
        assertEquals(LoginMode.MODE_QQ_CQQ, result.getLoginMode());
        assertEquals("10003", result.getUserId());
        assertEquals(32, result.getYNoteSession().length());
    }

    @Test
    public void pageThatCannotLoadEndsWithoutResult() {
        // Stopped before the activity starts, so its page cannot load; the finally block restarts
        // the server even when an assertion fails.
        AccountServer.stop();
        try {
            ThirdPartyLoginActivity login = startWebLogin();
            LoginError error = finishAndHandResult(login);
            assertEquals(LoginError.ERR_OTHER, error.getStatusCode());
            // The activity shows the login_error toast and finishes with a result that LoginSdk
            // turns into ERR_OTHER.
            assertEquals(login.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        } finally {
            AccountServer.start();
        }
    }

    private ThirdPartyLoginActivity startWebLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No app secret is passed; ssoLogin starts the web activity for a result with
        // REQUEST_WEB_AUTH, which the next lines check and replay.
        LoginSdk.getInstance().register(LoginMode.MODE_QQ_CQQ, "qq-app-id", null).ssoLogin(host, LoginMode.MODE_QQ_CQQ);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Consts.REQUEST_CODE.REQUEST_WEB_AUTH, started.requestCode);
        return Robolectric.buildActivity(ThirdPartyLoginActivity.class, started.intent).setup().get();
    }

    /** Hands the activity's result to LoginSdk as the host activity's onActivityResult does. */
    private <T> T finishAndHandResult(ThirdPartyLoginActivity login) {
        // The supplier gives null until the activity is finishing and TRUE after, so the result is
        // read only once the activity has set it.
        assertEquals(Boolean.TRUE, await(() -> login.isFinishing() ? true : null));
        ShadowActivity shadow = shadowOf(login);
        LoginSdk.getInstance().handleResultIntent(Consts.REQUEST_CODE.REQUEST_WEB_AUTH, shadow.getResultCode(), shadow.getResultIntent());
        return awaitAnswer();
    }
}
