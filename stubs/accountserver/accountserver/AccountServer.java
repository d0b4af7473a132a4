// Stands in for the account server (http and https on the host that the login library is given) and
// for WeChat's token endpoint: a local server on 127.0.0.1, ports 80 and 443, built on okhttp's
// mockwebserver, with plain rules over the accounts file beside the hosts file (accounts.txt). Its
// certificate (okhttp-tls) is made trusted through javax.net.ssl.trustStore when it starts, so
// start it before the login library builds its first https client, and under Robolectric once the
// sandbox is set up (its TLS provider installed), not from a @BeforeClass.
package accountserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountServer {
    /** Wrong passwords of one account after which a login needs a verification code. */
    private static final int FAILURES_BEFORE_VCODE = 3;
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111",
            "111001010010010", "111101111101111", "111101111001111"};
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private static SSLSocketFactory serverSockets;
    private static MockWebServer http;
    private static MockWebServer https;
    private static boolean httpsBroken;
    private static String lastVCode;
    private static Rp lastWebRp;
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, Integer> failures = new HashMap<>();
    private static final Map<String, String> verifyCodes = new HashMap<>();
    private static final Map<String, Rp> rps = new HashMap<>();
    private static final Map<String, SignIn> sessions = new HashMap<>();
    private static final Map<String, SignIn> persists = new HashMap<>();
    private static final Map<String, Grant> tokens = new HashMap<>();
    private static final Map<String, Account> wxCodes = new HashMap<>();

    private AccountServer() {
    }

    /** Starts both ports with the accounts file's state; does nothing while running. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            trustCertificate();
            reset();
            LOG.setLevel(Level.WARNING);
            http = new MockWebServer();
            http.setDispatcher(new Rules(false));
            https = new MockWebServer();
            https.useHttps(serverSockets, false);
            https.setDispatcher(new Rules(true));
            InetAddress local = InetAddress.getByName("127.0.0.1");
            http.start(local, 80);
            https.start(local, 443);
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("account server did not start", e);
        }
    }

    /** Releases both ports; the next start begins again from the accounts file. */
    public static void stop() {
        MockWebServer[] servers;
        synchronized (AccountServer.class) {
            servers = new MockWebServer[]{http, https};
            http = null;
            https = null;
        }
        try {
            for (MockWebServer server : servers) {
                if (server != null) {
                    server.shutdown();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** While true, every TLS handshake on 443 fails, as behind a network that breaks https. */
    public static synchronized void setHttpsBroken(boolean broken) {
        httpsBroken = broken;
    }

    /** The web login page last opened (its rp) was passed by signing in as user. */
    public static synchronized boolean passWebLogin(String user) {
        Account account = accounts.get(user);
        if (lastWebRp == null || account == null) {
            return false;
        }
        lastWebRp.passedBy = account;
        return true;
    }

    /** The code that WeChat's app hands back once user agreed; good for one token request. */
    public static synchronized String wxCode(String user) {
        String code = random();
        wxCodes.put(code, account(user));
        return code;
    }

    /** The answer (JSON) that QQ's app gives once user agreed. */
    public static synchronized String qqAnswer(String user) {
        Grant grant = grant("cqq", account(user));
        try {
            return new JSONObject().put("openid", grant.openId).put("access_token", grant.token)
                    .put("expires_in", 7776000).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The code drawn in the verification image served last, as a person reads it. */
    public static synchronized String lastVCode() {
        return lastVCode;
    }

    private static Account account(String user) {
        Account account = accounts.get(user);
        if (account == null) {
            throw new IllegalArgumentException("no account " + user);
        }
        return account;
    }

    private static void trustCertificate() throws Exception {
        if (serverSockets != null) {
            return;
        }
        HeldCertificate certificate = new HeldCertificate.Builder()
                .commonName("api.service.example")
                .addSubjectAlternativeName("api.service.example")
                .addSubjectAlternativeName("api.weixin.qq.com")
                .build();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("accountserver", certificate.certificate());
        File file = File.createTempFile("accountserver", ".p12");
        file.deleteOnExit();
        char[] password = "accountserver".toCharArray();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        serverSockets = new HandshakeCertificates.Builder().heldCertificate(certificate).build()
                .sslSocketFactory();
    }

    private static void reset() throws IOException {
        Path hosts = Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/accountserver/hosts"));
        accounts.clear();
        for (Map<?, ?> map : new Map<?, ?>[]{failures, verifyCodes, rps, sessions, persists, tokens, wxCodes}) {
            map.clear();
        }
        lastWebRp = null;
        lastVCode = null;
        httpsBroken = false;
        for (String line : Files.readAllLines(hosts.resolveSibling("accounts.txt"))) {
            String[] f = line.trim().split("\\s+");
            if (f.length >= 4 && !f[0].startsWith("#")) {
                accounts.put(f[0], new Account(f[0], f[1], f[2], "-".equals(f[3]) ? null : f[3]));
            }
        }
    }

    private static MockResponse answer(RecordedRequest request, boolean secure) throws Exception {
        HttpUrl url = request.getRequestUrl();
        String product = url.queryParameter("product");
        Map<String, String> form = parse(request.getBody().readUtf8(), true);
        switch (url.encodedPath()) {
            case "/login/acc/rp":
                return rp(url);
            case "/login/acc/urs/verify/check":
            case "/login/acc/login":
                return login(request, url, form, secure, product);
            case "/login/acc/urs/verify/get":
                return vcodeImage(request.getHeader(product + "_URS_VERIFY"));
            case "/login/acc/cellphone":
                return bind(request, form, product);
            case "/login/acc/co/cq":
                return cq(request, url, product);
            case "/login/acc/poll":
                return poll(request, product);
            case "/login/acc/se/reset":
                return logout(request, product);
            case "/sns/oauth2/access_token":
                return wxToken(url);
            default:
                return error(404, "error", 404);
        }
    }

    /** A fresh RSA key pair: pc is the public key's DER in hex, pci names it. */
    private static MockResponse rp(HttpUrl url) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        Rp rp = new Rp(generator.generateKeyPair(), url.queryParameter("tp"));
        String pci = random();
        rps.put(pci, rp);
        if (url.queryParameter("al") == null) {
            lastWebRp = rp;
        }
        return json(200, new JSONObject().put("pc", rp.pc).put("pci", pci));
    }

    /**
     * Password (tp=urstoken), cellphone and third-party token (tp=tpac) logins. Over https the
     * values come as form fields and query parameters; over http only in the lo header, encrypted
     * with the public key that pci names.
     */
    private static MockResponse login(RecordedRequest request, HttpUrl url, Map<String, String> form,
                                      boolean secure, String product) throws Exception {
        Map<String, String> in = form;
        if (secure) {
            for (String name : url.queryParameterNames()) {
                in.put(name, url.queryParameter(name));
            }
        } else {
            Rp rp = rps.get(url.queryParameter("pci"));
            String lo = request.getHeader("lo");
            if (rp == null || lo == null) {
                return error(400, "error", 400);
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, rp.keys.getPrivate());
            byte[] plain = cipher.doFinal(unhex(lo));
            int start = 0;
            while (start < plain.length && plain[start] == 0) {
                start++;
            }
            in = parse(new String(plain, start, plain.length - start, StandardCharsets.UTF_8), false);
        }
        String tp = url.queryParameter("tp");
        if ("cellphone".equals(tp)) {
            Account account = byPhone(in.get("cellphoneToken"));
            if (account == null || isEmpty(in.get("cellphoneAppId"))) {
                return error(400, "tpcode", 420);
            }
            return signIn(account, tp, product);
        }
        if ("tpac".equals(tp)) {
            Grant grant = tokens.get(in.get("access_token"));
            String acc = url.queryParameter("acc");
            if (grant == null || !grant.tp.equals(acc) || !grant.openId.equals(in.get("opid"))) {
                return error(400, "ecode", 2027);
            }
            return signIn(grant.account, acc, product);
        }
        Account account = accounts.get(in.get("username"));
        if (!"urstoken".equals(tp) || account == null) {
            return error(400, "tpcode", 420);
        }
        int failed = failures.getOrDefault(account.name, 0);
        if (failed >= FAILURES_BEFORE_VCODE) {
            String verify = cookie(request, product + "_URS_VERIFY");
            String vcode = url.queryParameter("vcode");
            if (vcode == null || verify == null || !verifyCodes.containsKey(verify)) {
                verify = random();
                verifyCodes.put(verify, "");
                return error(400, "ecode", 2062)
                        .addHeader("Set-Cookie", product + "_URS_VERIFY=" + verify + "; Path=/");
            }
            if (!vcode.equalsIgnoreCase(verifyCodes.get(verify))) {
                return error(400, "ecode", 2064);
            }
            verifyCodes.remove(verify);
        }
        if (!md5(account.password).equals(in.get("password"))) {
            failures.put(account.name, failed + 1);
            return error(400, "tpcode", 460);
        }
        failures.remove(account.name);
        return signIn(account, tp, product);
    }

    /** Draws a new code for the verification cookie's holder into a PNG. */
    private static MockResponse vcodeImage(String verify) throws Exception {
        if (verify == null || !verifyCodes.containsKey(verify)) {
            return error(404, "ecode", 2063);
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        verifyCodes.put(verify, code);
        lastVCode = code;
        int scale = 6;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(
                (code.length() * 4 + 1) * scale, 7 * scale, java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int digit = x / scale / 4, column = x / scale % 4 - 1, row = y / scale - 1;
                boolean ink = column >= 0 && row >= 0 && row < 5 && digit < code.length()
                        && DIGITS[code.charAt(digit) - '0'].charAt(row * 3 + column) == '1';
                image.setRGB(x, y, ink ? 0xff000000 : 0xffffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(png.toByteArray()));
    }

    /** Binds the cellphone token to the account of the session cookie, unless another holds it. */
    private static MockResponse bind(RecordedRequest request, Map<String, String> form, String product)
            throws JSONException {
        SignIn signIn = sessions.get(cookie(request, product + "_SESS"));
        Account account = signIn == null ? null : signIn.account;
        String token = form.get("token");
        Account holder = byPhone(token);
        boolean success = account != null && "mobilebind".equals(form.get("method"))
                && !isEmpty(token) && (holder == null || holder == account);
        if (success) {
            account.phone = token;
        }
        return json(200, new JSONObject().put("success", success));
    }

    /** For a live persist cookie: a new session, or with ga=1 a token of the sign-in's third party. */
    private static MockResponse cq(RecordedRequest request, HttpUrl url, String product)
            throws JSONException {
        SignIn signIn = persists.get(request.getHeader(product + "-PC"));
        if (signIn == null) {
            return json(200, new JSONObject().put("login", false));
        }
        if ("1".equals(url.queryParameter("ga"))) {
            Grant grant = grant(signIn.tp, signIn.account);
            return json(200, new JSONObject().put("login", true).put("openid", grant.openId)
                    .put("expire", "7200"))
                    .addHeader("Set-Cookie", product + "_TOKEN=" + grant.token + "; Path=/");
        }
        String session = random();
        sessions.put(session, signIn);
        return json(200, new JSONObject().put("login", true))
                .addHeader("Set-Cookie", product + "_SESS=" + session + "; Path=/; HttpOnly");
    }

    /** Signs in whoever passed the web login page opened with the pc of the header. */
    private static MockResponse poll(RecordedRequest request, String product) throws JSONException {
        String pc = request.getHeader(product + "-PC");
        for (Map.Entry<String, Rp> entry : rps.entrySet()) {
            Rp rp = entry.getValue();
            if (rp.pc.equals(pc) && rp.passedBy != null) {
                rps.remove(entry.getKey());
                return signIn(rp.passedBy, rp.tp, product);
            }
        }
        return error(401, "error", 401);
    }

    /** Ends the sign-in that the pc header names and any that the cookies sent name: its pc and its sessions. */
    private static MockResponse logout(RecordedRequest request, String product) {
        List<SignIn> ended = Arrays.asList(persists.get(request.getHeader(product + "-PC")),
                persists.get(cookie(request, product + "-PC")), sessions.get(cookie(request, product + "_SESS")));
        persists.values().removeAll(ended);
        sessions.values().removeAll(ended);
        return new MockResponse();
    }

    /** WeChat's token endpoint: a code from wxCode gives a token of that account. */
    private static MockResponse wxToken(HttpUrl url) throws JSONException {
        // Any code from wxCode is taken once, any non-empty appid and secret pass, and grant_type
        // is not read; WeChat's own endpoint checks appid and secret against the registered app
        // and needs grant_type set to authorization_code.
        Account account = wxCodes.remove(String.valueOf(url.queryParameter("code")));
        if (account == null || isEmpty(url.queryParameter("appid"))
                || isEmpty(url.queryParameter("secret"))) {
            return json(200, new JSONObject().put("errcode", 40029).put("errmsg", "invalid code"));
        }
        Grant grant = grant("weixin", account);
        return json(200, new JSONObject().put("access_token", grant.token).put("expires_in", 7200)
                .put("refresh_token", random()).put("openid", grant.openId)
                .put("scope", "snsapi_userinfo"));
    }

    private static MockResponse signIn(Account account, String tp, String product) throws JSONException {
        String session = random();
        String persist = random();
        SignIn signIn = new SignIn(account, tp);
        sessions.put(session, signIn);
        persists.put(persist, signIn);
        return json(200, new JSONObject().put("username", account.name).put("userid", account.id)
                .put(product + "-PC", persist))
                .addHeader("Set-Cookie", product + "_SESS=" + session + "; Path=/; HttpOnly")
                .addHeader("Set-Cookie", product + "-PC=" + persist + "; Path=/");
    }

    private static Grant grant(String tp, Account account) {
        Grant grant = new Grant(tp, account, random(), md5(tp + ":" + account.id));
        tokens.put(grant.token, grant);
        return grant;
    }

    private static Account byPhone(String token) {
        for (Account account : accounts.values()) {
            if (token != null && token.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private static String cookie(RecordedRequest request, String name) {
        for (String header : request.getHeaders().values("Cookie")) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static Map<String, String> parse(String text, boolean decode) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String part : text.split("&")) {
            String[] pair = part.split("=", 2);
            if (pair.length == 2) {
                values.put(pair[0], decode ? URLDecoder.decode(pair[1], "UTF-8") : pair[1]);
            }
        }
        return values;
    }

    private static MockResponse error(int status, String name, int code) throws JSONException {
        return json(status, new JSONObject().put(name, code));
    }

    private static MockResponse json(int status, JSONObject body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json;charset=UTF-8").setBody(body.toString());
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String random() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return hex(bytes);
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    private static byte[] unhex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static final class Rules extends Dispatcher {
        private final boolean secure;

        Rules(boolean secure) {
            this.secure = secure;
        }

        @Override
        public MockResponse peek() {
            synchronized (AccountServer.class) {
                if (secure && httpsBroken) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.FAIL_HANDSHAKE);
                }
            }
            return super.peek();
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            if (request.getRequestUrl() == null) {
                return new MockResponse();
            }
            synchronized (AccountServer.class) {
                if (secure && httpsBroken) {
                    // a connection opened before the break: drop it, the next handshake fails
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
                try {
                    return answer(request, secure);
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }
        }
    }

    private static final class Account {
        final String name;
        final String password;
        final String id;
        String phone;

        Account(String name, String password, String id, String phone) {
            this.name = name;
            this.password = password;
            this.id = id;
            this.phone = phone;
        }
    }

    private static final class Rp {
        final KeyPair keys;
        final String pc;
        final String tp;
        Account passedBy;

        Rp(KeyPair keys, String tp) {
            this.keys = keys;
            this.pc = hex(keys.getPublic().getEncoded());
            this.tp = tp;
        }
    }

    private static final class SignIn {
        final Account account;
        final String tp;

        SignIn(Account account, String tp) {
            this.account = account;
            this.tp = tp;
        }
    }

    private static final class Grant {
        final String tp;
        final Account account;
        final String token;
        final String openId;

        Grant(String tp, Account account, String token, String openId) {
            this.tp = tp;
            this.account = account;
            this.token = token;
            this.openId = openId;
        }
    }
}
