/*
 * Runs password logins through LoginSdk against AccountServer: one while https handshakes fail,
 * where the SDK still reaches the server over http, and one that drives an account into needing a
 * verification code, fetches the code image and passes with the code the server drew. The server
 * counts wrong passwords per account, so the second test's course depends on earlier logins to
 * that account in the same server run.
 */
package com.youdao.note.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.youdao.note.login.data.LoginError;
import com.youdao.note.login.data.LoginResult;
import com.youdao.note.login.network.IVCodeCallback;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import accountserver.AccountServer;

public class PasswordLoginTest extends AccountServerTestBase {

    @Test
    public void fallsBackToRsaOverHttpWhereHttpsBreaks() {
        AccountServer.setHttpsBroken(true);
        // Over http the server reads the login values only from the lo header, RSA-encrypted with
        // a key from its rp endpoint, so a 32-character session here shows that path worked.
        LoginSdk.getInstance().login("bob@example.com", "b0b-secret", null);
        LoginResult result = awaitAnswer();
        assertEquals("10002", result.getUserId());
        assertEquals(32, result.getYNoteSession().length());

        // A wrong password on the same path still reaches the server's password check and gives
        // ERR_PASSWORD_ERROR.
        LoginSdk.getInstance().login("bob@example.com", "wrong", null);
        LoginError error = awaitAnswer();
        assertEquals(LoginError.ERR_PASSWORD_ERROR, error.getStatusCode());
    }

    @Test
    public void asksForCodeAfterFailuresAndPassesWithIt() {
        AtomicReference<Object> image = new AtomicReference<>();
        IVCodeCallback callback = new IVCodeCallback() {
            @Override
            public void onSucceed(Bitmap bitmap) {
                image.set(bitmap);
            }

            @Override
            public void onFailed() {
                image.set(Boolean.FALSE);
            }
        };
        // Before any failed login there is no verification cookie, so the image request fails and
        // onFailed stores FALSE.
        LoginSdk.getInstance().requestVCode(callback);
        assertEquals(Boolean.FALSE, await(image::get));

        int code = 0;
        // The server asks for a code once three wrong passwords are counted, so the fourth try (i
        // = 3) is the first to get ERR_LOGIN_VCODE_REQUIRED and ends the loop; five tries leave
        // room.
        for (int i = 0; i < 5 && code != LoginError.ERR_LOGIN_VCODE_REQUIRED; i++) {
            LoginSdk.getInstance().login("carol@example.com", "guess" + i, null);
            code = this.<LoginError>awaitAnswer().getStatusCode();
        }
        assertEquals(LoginError.ERR_LOGIN_VCODE_REQUIRED, code);
        // Even the right password is refused while no code is sent, and this answer sets a new
        // verification cookie that the image request below uses.
        LoginSdk.getInstance().login("carol@example.com", "carol-pw", null);
        assertEquals(LoginError.ERR_LOGIN_VCODE_REQUIRED, this.<LoginError>awaitAnswer().getStatusCode());

        image.set(null);
        LoginSdk.getInstance().requestVCode(callback);
        assertTrue(await(image::get) instanceof Bitmap);
        // lastVCode gives the digits the server drew into the image it just served.
        LoginSdk.getInstance().login("carol@example.com", "carol-pw", AccountServer.lastVCode());
        LoginResult result = awaitAnswer();
        assertEquals("10003", result.getUserId());
    }
}
