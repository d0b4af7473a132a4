/*
 * getApi creates a new WeChat API object with the login's app key on each call and registers it.
 * The two share methods differ only in the scene. shareImage sends the full image along with a
 * 120-pixel JPEG thumbnail. The boolean says whether the request went out, not whether sharing
 * succeeded; that outcome comes back later through WXEntryActivity.
 */
package com.youdao.YMeeting.wxapi;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youdao.YMeeting.application.MyApplication;
import com.youdao.note.login.logic.WXLoginLogic;

import java.io.ByteArrayOutputStream;

/**
 * Sends an image to WeChat's timeline or to a chat; WeChat answers through WXEntryActivity. The
 * app's WeChat key is the one the login was registered with.
 */
public class WXApiUtil {
    private static final int THUMB_SIZE = 120;

    public static IWXAPI getApi() {
        String appKey = WXLoginLogic.getInstance().getAppKey();
        // false turns off the SDK's signature check of the WeChat app.
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), appKey, false);
        api.registerApp(appKey);
        return api;
    }

    public static boolean shareImageMoments(Bitmap bitmap) {
        return shareImage(bitmap, SendMessageToWX.Req.WXSceneTimeline);
    }

    public static boolean shareImageFriend(Bitmap bitmap) {
        return shareImage(bitmap, SendMessageToWX.Req.WXSceneSession);
    }

    private static boolean shareImage(Bitmap bitmap, int scene) {
        if (bitmap == null) {
            // A null bitmap returns false without contacting WeChat.
            return false;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is always 120 by 120, so a non-square image is stretched in it; JPEG at
        // quality 85 keeps thumbData small.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        message.thumbData = out.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp makes each request's transaction id distinct; WeChat returns
        // it in its response.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return getApi().sendReq(req);
    }
}
