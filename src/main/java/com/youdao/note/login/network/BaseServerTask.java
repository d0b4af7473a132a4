/*
 * Base for the login network tasks, typed by result. Subclasses implement execute to send a
 * request and report through onSucceed or onFailed. They use the helpers here to pull cookie
 * values from Set-Cookie headers and to read bodies, with gzip unwrapping.
 */
package com.youdao.note.login.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.Response;

public abstract class BaseServerTask<T> {

    /**
     * Splits each Set-Cookie header on ";" and returns the text after the first "=" of the first
     * piece starting with name. Given "abc_SESS=xyz; Path=/" and the name "abc_SESS", it returns
     * "xyz". The test is a prefix match, so the name "abc" would match the same piece. Returns ""
     * when nothing matches.
     */
    public static String getCookie(Response response, String name) {

        List<String> cookies = response.headers("Set-Cookie");

        for (String cookie : cookies) {
            String[] cookieDetail = cookie.split(";");
            for (String curSingleCookie : cookieDetail) {
                if (curSingleCookie.startsWith(name)) {
                    int pos = curSingleCookie.indexOf("=");
                    return curSingleCookie.substring(pos + 1);
                }
            }
        }

        return "";
    }

    protected InputStream getResponseAsInputStream(Response response) throws IOException {
        InputStream ins = response.body().byteStream();
        // Only a Content-Encoding of "gzip", in any letter case, is unwrapped; any other encoding
        // returns the raw stream.
        final String contentEncoding = response.header("Content-Encoding");
        if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
            try {
                // The GZIPInputStream constructor reads the gzip header at once, so it can throw
                // here; the response is closed before the exception is rethrown.
                return new GZIPInputStream(ins);
            } catch (IOException e) {
                response.close();
                throw e;
            }
        }
        return ins;
    }

    /**
     * Reads until end of stream, then closes it, and always decodes as UTF-8, whatever charset the
     * response declares.
     */
    protected String getResponseAsString(InputStream body) throws IOException {
        char[] buf = new char[1024];
        int rd;
        StringBuilder responseAsString = new StringBuilder();
        Reader reader = new InputStreamReader(body, "UTF-8");
        try {
            // read returns -1 at end of stream, which ends the loop.
            while (0 <= (rd = reader.read(buf, 0, buf.length))) {
                responseAsString.append(buf, 0, rd);
            }
        } finally {
            reader.close();
        }
        return responseAsString.toString();
    }

    public abstract void execute();

    protected abstract void onSucceed(T result);

    protected abstract void onFailed(Exception e);
}
