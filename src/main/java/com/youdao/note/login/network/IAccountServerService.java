/*
 * Retrofit definitions for the account server: a verification image, password login, and cellphone
 * bind and login. Instance builds service objects for the https host configured in LoginSdk.
 * getVCodeService and getLoginService share one lazily built YNoteHttpClient. Its cookie jar keeps
 * the latest cookies per host and copies one named cookie's value into LoginSdk. The two services
 * differ only in their converter, bitmap or plain string. getCellPhoneBindService instead uses a
 * fresh OkHttpClient that adds stored cookie strings as Cookie headers on each request.
 */
package com.youdao.note.login.network;

import android.graphics.Bitmap;

import com.youdao.note.login.LoginSdk;
import com.youdao.note.login.data.Consts;
import com.youdao.note.login.network.converter.BitmapConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IAccountServerService {

    /**
     * 获取登录验证码图片
     * Method：GET
     * Request Header:
     * MEET_URS_VERIFY
     * @param vcode
     */
    @Streaming
    @GET("/login/acc/urs/verify/get?product=MEET")
    Call<Bitmap> getLoginVerificationCodeImage(@Header("MEET_URS_VERIFY") String vcode);

    @FormUrlEncoded
    @POST
    Call<String> login(
        @Url String path,
        @Header("lo") String lo,
        @Field("username") String username,
        @Field("password") String password);

    /**
     * The method, token and appId go as form fields. When the service comes from
     * getCellPhoneBindService, its interceptor adds the Cookie headers.
     */
    @FormUrlEncoded
    @POST
    Call<String> bindWithCellphone(
            @Url String path,
            @Field("method") String method,
            @Field("token") String token,
            @Field("appId") String appId);


    @FormUrlEncoded
    @POST
    Call<String> loginWithCellphone(@Url String path,
                                    @Field("cellphoneToken") String token,
                                    @Field("cellphoneAppId") String appId);

    class Instance{

        /**
         * getVCodeService and getLoginService both hand out this client's mOkClient, and the
         * client was built with the cookie jar below.
         */
        private static YNoteHttpClient mHttpClient;
        private static Object INS_LOCK = new Object();
        /**
         * Static, and read by every AddCookiesInterceptor, so a later call to
         * getCellPhoneBindService also changes the cookies sent by services built earlier.
         */
        private static HashSet<String> mMyBindCookie;

        /**
         * Checks for null both outside and inside the lock, so that concurrent first callers build
         * just one client.
         */
        private static void initClientIfNeed(){
            if (mHttpClient == null) {
                synchronized (INS_LOCK) {
                    if (mHttpClient == null) {
                        mHttpClient = new YNoteHttpClient(new CookieJar() {
                            // Keyed only by host. Each response replaces that host's whole list
                            // rather than merging, so a reply carrying one cookie drops any others
                            // stored earlier.
                            private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                            @Override
                            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                                // Only the first cookie named Consts.PUPILMATH_COOKIE is forwarded
                                // to LoginSdk, but the full list is stored either way.
                                for (Cookie cookie : cookies) {
                                    if (cookie.name().equals(Consts.PUPILMATH_COOKIE)) {
                                        LoginSdk.getInstance().setVCodeCookie(cookie.value());
                                        break;
                                    }
                                }
                                cookieStore.put(url.host(), cookies);
                            }

                            @Override
                            public List<Cookie> loadForRequest(HttpUrl url) {
                                List<Cookie> cookies = cookieStore.get(url.host());
                                // An unknown host gets an empty list rather than null.
                                return cookies != null ? cookies : new ArrayList<Cookie>();
                            }
                        });
                    }
                }
            }
        }

        /**
         * Builds a new Retrofit instance on each call. With only the bitmap converter, it is meant
         * for getLoginVerificationCodeImage's Call<Bitmap>.
         */
        public static IAccountServerService getVCodeService() {

            initClientIfNeed();

            String host = LoginSdk.getInstance().getConfigurationData().getHost();
            String url = "https://" + host;
            return new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(BitmapConverterFactory.create())
                    .client(mHttpClient.mOkClient).build().create(IAccountServerService.class);
        }

        /**
         * Builds a new Retrofit instance on each call. The scalars converter lets login and the
         * cellphone calls return their body as a String.
         */
        public static IAccountServerService getLoginService () {
            initClientIfNeed();
            String host = LoginSdk.getInstance().getConfigurationData().getHost();
            String url = "https://" + host;
            return new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(mHttpClient.mOkClient)
                    .build()
                    .create(IAccountServerService.class);
        }

        /**
         * Runs initClientIfNeed even though the returned service uses its own OkHttpClient, not
         * mHttpClient. Each string in the set becomes a separate Cookie header.
         */
        public static IAccountServerService getCellPhoneBindService(HashSet<String> cookie) {
            initClientIfNeed();
            Instance.mMyBindCookie = cookie;

            // This client has no cookie jar, so the interceptor's headers are the only cookies it
            // sends.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new AddCookiesInterceptor())
                    .build();

            String host = LoginSdk.getInstance().getConfigurationData().getHost();
            String url = "https://" + host;
            return new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(client)
                    .build().create(IAccountServerService.class);
        }

        public static class AddCookiesInterceptor implements Interceptor {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                // A null set means the request goes out without added Cookie headers.
                if(mMyBindCookie != null) {
                    for (String item : mMyBindCookie) {
                        builder.addHeader("Cookie", item);
                    }
                }
                return chain.proceed(builder.build());
            }
        }
    }

}
