/*
 * Checks LoginSdk helpers by direct calls under Robolectric, with no requests sent: NetworkUtils'
 * mapping of exceptions to status codes, its URL and parameter builders, EncryptUtils' RSA, hex
 * and MD5, SsoLoginData's completeness rule and AccountServerCqTask's parsing for each task type.
 * configureAsTheApp runs before every test and sets the host, device id, resolution, version and
 * product that the URL builders read back, so the expected strings below follow from those values.
 * Each test compares return values only.
 */
package com.youdao.note.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.youdao.note.login.data.AccountServerLoginResult;
import com.youdao.note.login.data.ConfigurationData;
import com.youdao.note.login.data.LoginMode;
import com.youdao.note.login.data.LoginServerException;
import com.youdao.note.login.data.SsoLoginData;
import com.youdao.note.login.network.AccountServerCqTask;
import com.youdao.note.login.network.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    /** The login data as the app's NetWorkHelper.setupLoginSDK sets it. */
    @Before
    public void configureAsTheApp() {
        LoginSdk.getInstance().init(RuntimeEnvironment.getApplication());
        ConfigurationData data = new ConfigurationData();
        // The host ends in a slash, so the builders join it to a path with nothing between, as the
        // expected URLs show.
        data.setHost("api.service.example/");
        data.setDeviceId("device-1");
        data.setScreenResolution("1080*1920");
        data.setPackageVersionName("1.1.1");
        data.setProduct("MEET");
        LoginSdk.getInstance().setConfigurationData(data);
    }

    /**
     * Reduces an exception to the status code of the LoginError that handleException builds from
     * it.
     */
    private static int code(Exception e) {
        return NetworkUtils.handleException(e).getStatusCode();
    }

    @Test
    public void handleExceptionMapsServerCodesAndNetworkErrors() {
        // Server errors carry JSON with ecode or tpcode; as asserted, tpcode 420 wins over ecode
        // 2027 (7, not 3), a body that is not JSON gives 0, connection and timeout failures both
        // give 1, and other exceptions give 0.
        assertEquals(4, code(new LoginServerException(400, "{\"ecode\":2062}")));
        assertEquals(5, code(new LoginServerException(400, "{\"ecode\":2063}")));
        assertEquals(6, code(new LoginServerException(400, "{\"ecode\":2064}")));
        assertEquals(3, code(new LoginServerException(400, "{\"ecode\":2027}")));
        assertEquals(7, code(new LoginServerException(400, "{\"ecode\":2027,\"tpcode\":420}")));
        assertEquals(9, code(new LoginServerException(400, "{\"tpcode\":412}")));
        assertEquals(8, code(new LoginServerException(400, "{\"tpcode\":460}")));
        assertEquals(0, code(new LoginServerException(500, "not json")));
        assertEquals(1, code(new ConnectException()));
        assertEquals(1, code(new SocketTimeoutException()));
        assertEquals(0, code(new IllegalStateException()));
    }

    @Test
    public void urlBuildersUseTheConfiguredHostAndSkipNullParameters() {
        assertEquals("https://api.service.example/login/x",
                NetworkUtils.constructRequestUrl("login/x", true));
        // Extra parameters come as name, value pairs appended with an ampersand after a path that
        // already has a query; the pair whose value is null (d) is left out.
        assertEquals("http://api.service.example/a?b=1&c=2",
                NetworkUtils.constructRequestUrl("a?b=1", new Object[]{"c", 2, "d", null}, false));
        // The three-argument form puts method first in the query, then the pairs, and here uses
        // https.
        assertEquals("https://api.service.example/p?method=m&k=v",
                NetworkUtils.constructRequestUrl("p", "m", new Object[]{"k", "v"}));
        // With null method and parameters no query part is added at all.
        assertEquals("https://api.service.example/p", NetworkUtils.constructRequestUrl("p", null, null));
        // The configured resolution comes back with its star URL-encoded as %2A, so it is turned
        // back before comparing; mac is null since none is configured.
        assertEquals("&systemName=android&systemVersion=" + Build.VERSION.SDK_INT
                        + "&resolution=1080*1920&pdtVersion=1.1.1&mac=null&deviceType=android",
                NetworkUtils.getLoginUrsParameter().replace("%2A", "*"));
        // Only the part built from the configured device id and version is checked.
        assertTrue(NetworkUtils.getLoginDeviceParameter().contains("&device_id=device-1&client_ver=1.1.1&"));
    }

    @Test
    public void rsaWithAGeneratedKeyDecryptsBackAndHexAndMd5() throws Exception {
        // A key pair made here lets the test decrypt what rsaEncrypt produced with the public
        // half.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The public key passes through hexEncode and hexDecode first, so the hex round trip is
        // checked too and rsaEncrypt gets DER bytes.
        byte[] der = EncryptUtils.hexDecode(EncryptUtils.hexEncode(pair.getPublic().getEncoded()));
        byte[] secret = "user:password".getBytes();
        byte[] sealed = EncryptUtils.rsaEncrypt(secret, der);
        // Raw RSA decryption returns a block as long as the modulus; BigInteger with sign 1 drops
        // its leading zeros, which gives back the plain bytes only if rsaEncrypt added no padding,
        // and toByteArray adds no sign byte since the first byte, 0x75, has its top bit clear.
        Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, (RSAPrivateKey) pair.getPrivate());
        assertArrayEquals(secret, new BigInteger(1, cipher.doFinal(sealed)).toByteArray());
        // Two bytes are no valid key, and rsaEncrypt answers null rather than throwing.
        assertNull(EncryptUtils.rsaEncrypt(secret, new byte[]{1, 2}));
        // Each byte becomes two lowercase hex digits: 0 gives 00, -1 (0xff) gives ff, 16 gives 10.
        assertEquals("00ff10", new String(EncryptUtils.hexEncode(new byte[]{0, -1, 16})));
        assertEquals("5f933566e6a228758725650790720349", EncryptUtils.md5Digest("password"));
    }

    @Test
    public void ssoDataIsAvailableOnlyWithAllFourValues() {
        // Access token, refresh token and open id alone do not make the data usable; expiresIn
        // must be set as well, and an empty string counts as missing.
        SsoLoginData data = new SsoLoginData(LoginMode.MODE_WX);
        data.setAccessToken("t");
        data.setRefreshToken("r");
        data.setOpenId("o");
        assertFalse(data.isAvaliable());
        data.setExpiresIn("");
        assertFalse(data.isAvaliable());
        data.setExpiresIn("7200");
        assertTrue(data.isAvaliable());
    }

    /**
     * Builds a task only to call handleResponse; execute is never called, so its URL, pc and last
     * argument are never used.
     */
    private static AccountServerCqTask cq(int type) {
        return new AccountServerCqTask("http://h/", "pc", type, "") {
            @Override
            protected void onSucceed(AccountServerLoginResult result) {
            }

            @Override
            protected void onFailed(Exception e) {
            }
        };
    }

    @Test
    public void cqResponseForEachTaskType() throws Exception {
        // A body with login true is not by itself a successful refresh, as asserted.
        AccountServerLoginResult refresh = cq(AccountServerCqTask.TaskTypeField.TYPE_REFRESH_SESSION)
                .handleResponse("{\"login\":true}");
        assertFalse(refresh.isRefreshSessionSucceed());
        AccountServerLoginResult token = cq(AccountServerCqTask.TaskTypeField.TYPE_GET_ACCESS_TOKEN)
                .handleResponse("{\"login\":true,\"openid\":\"o1\",\"expire\":\"60\"}");
        assertEquals("o1", token.getOpenId());
        assertEquals("60", token.getExpiresIn());
        // A body without openid gives an empty open id, not null.
        assertEquals("", cq(AccountServerCqTask.TaskTypeField.TYPE_GET_ACCESS_TOKEN).handleResponse("{}").getOpenId());
        assertTrue(cq(AccountServerCqTask.TaskTypeField.TYPE_RECORD_REFRESH_SESSION).handleResponse("{}") != null);
        // Type 9 gives no result at all.
        assertNull(cq(9).handleResponse("{}"));
    }
}
