/*
 * Each query creates a new WeChat API object with the login's app key and asks it about the
 * installed WeChat app.
 */
package com.youdao.YMeeting.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youdao.note.login.logic.WXLoginLogic;

/**
 * What the WeChat app on the device can do.
 */
public class WXPackageUtil {

    private static IWXAPI api(Context context) {
        return WXAPIFactory.createWXAPI(context, WXLoginLogic.getInstance().getAppKey(), false);
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return api(context).isWXAppInstalled();
    }

    public static boolean isSupportShareMoments(Context context) {
        // The && short-circuits, so when WeChat is not installed the supported API level is never
        // queried and the result is false.
        return isWeChatAppInstalled(context) && api(context).getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }
}
