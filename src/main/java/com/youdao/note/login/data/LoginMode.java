/*
 * Integer ids for login modes: -1 means none, and 0 to 7 each name one provider. Interface fields
 * are implicitly public static final.
 */
package com.youdao.note.login.data;

/**
 * 登录模式
 */
public interface LoginMode {

    int MODE_NONE = -1;

    /**
     * URS普通登录
     */
    int MODE_URS = 0;

    /**
     * 新浪普通登录
     */
    int MODE_SINA = 1;

    /**
     * CQ普通登陆
     */
    int MODE_QQ_CQQ = 2;

    /**
     * 腾讯微博普通登陆
     */
    int MODE_QQ_WEIBO = 3;

    /**
     * 华为登录
     */
    int MODE_HUAWEI = 4;

    /**
     * 微信登录
     */
    int MODE_WX = 5;

    /**
     * 企业邮箱
     */
    int MODE_ENTERPRISE_EMAIL = 6;

    /**
     * 钉钉登录
     */
    int MODE_DINGDING = 7;
}
