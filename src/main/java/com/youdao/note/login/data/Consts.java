/*
 * Constants for the login flow: a capacity, a verification-code field name, cookie names and
 * relative request paths for the login server, plus nested groups of intent extras, action names,
 * URL schemes and a request code. PRODUCT is fetched from the LoginSdk configuration when this
 * class is initialized, and each cookie name and path below is concatenated from it at that
 * moment. If the product is still null then, every one of those strings contains the text "null".
 */
package com.youdao.note.login.data;

import com.youdao.note.login.LoginSdk;

public class Consts {

    public static final int INITIAL_CAPACITY = 64;

    public static final  String NAME_LOGIN_VCODE = "vcode";

    /**
     * Declared above each field that concatenates it, because static fields are initialized in
     * textual order.
     */
    public static final  String PRODUCT = LoginSdk.getInstance().getConfigurationData().getProduct();

    /**
     * Example: with product "abc" these four give "abc_SESS", "abc_URS_VERIFY", "abc-PC" and
     * "abc_TOKEN".
     */
    public static final  String PUPILMATH_SESSION = PRODUCT + "_SESS";
    public static final  String PUPILMATH_COOKIE = PRODUCT + "_URS_VERIFY";
    public static final  String PUPILMATH_PC = PRODUCT + "-PC";
    public static final  String PUPILMATH_TOKEN = PRODUCT + "_TOKEN";

    /**
     * Paths carry no scheme or host. APIS below holds the two scheme prefixes.
     */
    public static final  String HTTPS_LOGIN_URL ="login/acc/urs/verify/check?app=android&product="+PRODUCT+"&tp=urstoken&cf=7&show=true&wxnotify=false";
    public static final  String HTTPS_LOGIN_WITH_CELLPHONE ="login/acc/login?app=android&product="+PRODUCT+"&tp=cellphone&cf=7&show=true&wxnotify=false";
    public static final  String HTTPS_BIND_WITH_CELLPHONE ="login/acc/cellphone?app=android&product="+PRODUCT+"&cf=7&show=true&wxnotify=false";
    public static final  String HTTPS_USER_PASSWORD_VALIDATION_URL ="login/acc/login?app=android&product="+PRODUCT+"&tp=urstoken&cf=1&show=true&wxnotify=false";
    /**
     * The %s markers are String.format placeholders filled left to right. Here the first argument
     * lands after acc= and the second after access_token=.
     */
    public static final  String SSO_HTTPS_LOGIN_URL ="login/acc/login?app=android&product="+PRODUCT+"&tp=tpac&cf=7&f=1&show=true&wxnotify=false&acc=%s&access_token=%s";
    public static final  String SSO_HTTPS_PASSWORD_VALIDATION_LOGIN_URL ="login/acc/login?app=android&product="+PRODUCT+"&tp=tpac&cf=1&f=1&show=true&wxnotify=false&acc=%s&access_token=%s";

    /**
     * The two HTTP templates without the SSO prefix take a pci value through %s and drop the
     * wxnotify flag that the HTTPS variants carry.
     */
    public static final  String HTTP_LOGIN_URL ="login/acc/urs/verify/check?app=android&product="+PRODUCT+"&tp=urstoken&cf=7&show=true&pci=%s&vpc=true";
    public static final  String HTTP_USER_PASSWORD_VALIDATION_URL ="login/acc/login?app=android&product="+PRODUCT+"&tp=urstoken&cf=1&show=true&pci=%s";
    /**
     * Both logout paths are the same string and take no format arguments.
     */
    public static final  String HTTPS_LOGOUT_URL = "login/acc/se/reset?product="+PRODUCT;
    public static final  String HTTP_LOGOUT_URL = "login/acc/se/reset?product="+PRODUCT;
    public static final  String SSO_HTTP_LOGIN_URL ="login/acc/login?app=android&product="+PRODUCT+"&tp=tpac&cf=7&f=1&show=true&acc=%s&pci=%s";
    public static final  String SSO_HTTP_PASSWORD_VALIDATION_LOGIN_URL ="login/acc/login?app=android&product="+PRODUCT+"&tp=tpac&cf=1&f=1&show=true&acc=%s&pci=%s";
    /**
     * Takes two arguments in order: the tp value, then pci.
     */
    public static final  String THIRD_PARTY_LOGIN_URL ="login/acc/login?app=android&product="+PRODUCT+"&tp=%s&cf=7&pci=%s";
    public static final  String HTTP_LOGIN_RP_URL ="login/acc/rp?app=android&product="+PRODUCT+"&tp=%s&al=rsa";
    public static final  String SSO_HTTP_LOGIN_RP_URL ="login/acc/rp?app=android&product="+PRODUCT+"&tp=tpac&al=rsa";
    public static final  String THIRD_PARTY_LOGIN_RP_URL ="login/acc/rp?app=android&product="+PRODUCT+"&tp=%s";
    public static final  String POLL_URL ="login/acc/poll?app=android&product="+PRODUCT+"&tp=%s";

    //第三方快登cq
    public static final  String THIRD_PARTY_CQ_URL ="login/acc/co/cq?product="+PRODUCT+"&cf=7&ga=1";
    //快登，参数为用户id和other
    public static final  String REFRESH_COOKIE_CQ_URL ="login/acc/co/cq?product="+PRODUCT+"&cf=7&userid=%s&other=%s";

    /**
     * The interface only serves as a namespace. Its fields are implicitly public static final.
     */
    public interface INTENT_EXTRA {
        String EXTRA_IS_MODIFY_LOGIN_STATUS = "extra_is_modify_login_status";
        String LOGININFO = "login_info";
    }

    public interface ACTION {
        String SINA_LOGIN = "sina_login";
        String CQQ_LOGIN = "cqq_login";
    }

    public interface APIS {
        String HTTPS = "https://";
        String HTTP = "http://";
        String NAME_METHOD_PARAM = "method";
    }

    public interface REQUEST_CODE {
        /**
         * 1 << 8 equals 256.
         */
        int REQUEST_WEB_AUTH = 1 << 8;
    }

}
