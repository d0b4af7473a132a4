/*
 * Drives LoginSdk against AccountServer through cellphone-token login, binding a cellphone token
 * to a signed-in account, session refresh and logout, and checks the user, status codes and
 * sessions that come back. Each test first signs in and then feeds what that answer carries
 * (cookies, the persist value from getYNotePC, the user name) into the next call. One test stops
 * the server part way and restarts it in a finally block, so later tests still find it running.
 */
package com.youdao.note.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.youdao.note.login.data.Consts;
import com.youdao.note.login.data.LoginError;
import com.youdao.note.login.data.LoginRefreshResult;
import com.youdao.note.login.data.LoginResult;
import com.youdao.note.login.network.AccountServerLogoutTask;
import com.youdao.note.login.network.NetworkUtils;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import accountserver.AccountServer;

public class CellPhoneAndSessionTest extends AccountServerTestBase {

    @Test
    public void logsInWithCellphoneToken() {
        LoginSdk.getInstance().loginWithCellPhone("cell-token-bob", "phone-app");
        LoginResult result = awaitAnswer();
        assertEquals("10002", result.getUserId());
        assertEquals("bob@example.com", result.getUserName());
    }

    @Test
    public void cellphoneLoginWhereHttpsBreaksFails() {
        // With https handshakes failing, this cellphone login answers with ERR_OTHER instead of a
        // result, unlike the password login in PasswordLoginTest, which gets through over http.
        AccountServer.setHttpsBroken(true);
        LoginSdk.getInstance().loginWithCellPhone("cell-token-bob", "phone-app");
        LoginError error = awaitAnswer();
        assertEquals(LoginError.ERR_OTHER, error.getStatusCode());
    }

    @Test
    public void bindsCellphoneToSignedInAccount() {
        LoginSdk.getInstance().login("carol@example.com", "carol-pw", null);
        LoginResult carol = awaitAnswer();
        AtomicReference<Boolean> bound = new AtomicReference<>();
        // await is handed bound::get, so it can only see a bind answer delivered to this listener,
        // which is why the listener is registered before bindWithCellPhone.
        LoginSdk.getInstance().registerBindListener(bound::set);
        // The cookies from the password login carry the session cookie that the server's bind rule
        // uses to find the account the token is bound to.
        LoginSdk.getInstance().bindWithCellPhone("cell-token-carol", "phone-app", carol.getCookies());
        assertEquals(Boolean.TRUE, await(bound::get));
    }

    @Test
    public void refreshSessionGivesLiveDeadAndFailed() {
        LoginSdk.getInstance().login("alice@example.com", "alice-pw1", null);
        LoginResult alice = awaitAnswer();
        AtomicReference<LoginRefreshResult> refreshed = new AtomicReference<>();

        // The persist value from the sign-in is traded for a new session of 32 characters (16
        // random bytes in hex), which must differ from the session the login gave.
        LoginSdk.getInstance().refreshSession(alice.getUserName(), alice.getYNotePC(), refreshed::set);
        LoginRefreshResult live = await(refreshed::get);
        assertEquals(LoginRefreshResult.CODE_SUCCEED, live.getCode());
        assertEquals(32, live.getSession().length());
        assertNotEquals(alice.getYNoteSession(), live.getSession());

        // Cleared so that the next await cannot return the previous answer.
        refreshed.set(null);
        // A persist value the server never issued finds no sign-in, so the server answers login
        // false, which the SDK reports as CODE_INVALID_SESSION.
        LoginSdk.getInstance().refreshSession(alice.getUserName(), "0123456789abcdef", refreshed::set);
        assertEquals(LoginRefreshResult.CODE_INVALID_SESSION, await(refreshed::get).getCode());

        refreshed.set(null);
        // With the server stopped the request cannot connect, giving CODE_ERROR_OTHER and no
        // session; the finally block restarts the server even when an assertion fails.
        AccountServer.stop();
        try {
            LoginSdk.getInstance().refreshSession(alice.getUserName(), alice.getYNotePC(), refreshed::set);
            LoginRefreshResult failed = await(refreshed::get);
            assertEquals(LoginRefreshResult.CODE_ERROR_OTHER, failed.getCode());
            assertNull(failed.getSession());
        } finally {
            AccountServer.start();
        }
    }

    @Test
    public void logoutEndsTheSignIn() {
        LoginSdk.getInstance().login("bob@example.com", "b0b-secret", null);
        LoginResult bob = awaitAnswer();
        AtomicReference<Object> loggedOut = new AtomicReference<>();
        // onSucceed and onFailed write to one reference, so a failed logout stores the exception,
        // which then fails the Boolean.TRUE check.
        new AccountServerLogoutTask(NetworkUtils.constructRequestUrl(Consts.HTTPS_LOGOUT_URL, true), "", bob.getYNotePC(), null) {
            @Override
            protected void onSucceed(Boolean result) {
                loggedOut.set(result);
            }

            @Override
            protected void onFailed(Exception e) {
                loggedOut.set(e);
            }
        }.execute();
        assertEquals(Boolean.TRUE, await(loggedOut::get));

        AtomicReference<LoginRefreshResult> refreshed = new AtomicReference<>();
        // The persist value that refreshed before no longer does, which shows the server ended
        // that sign-in.
        LoginSdk.getInstance().refreshSession(bob.getUserName(), bob.getYNotePC(), refreshed::set);
        assertEquals(LoginRefreshResult.CODE_INVALID_SESSION, await(refreshed::get).getCode());
    }
}
