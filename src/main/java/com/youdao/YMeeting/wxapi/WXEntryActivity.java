/*
 * Each intent, whether it arrives at creation or later, goes to the WeChat API's handleIntent,
 * which calls onReq or onResp. Every path ends by finishing the activity, so it never stays on
 * screen.
 */
package com.youdao.YMeeting.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.youdao.YMeeting.plugins.WXApiFlutterPlugin;
import com.youdao.note.login.logic.WXLoginLogic;

/**
 * The activity that the WeChat app answers (the SDK requires this name): an authorization's code
 * goes to the login, a share's outcome to the share plugin.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, not the one the activity was created
        // with.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // false means the intent could not be handled, and the activity closes without any
        // callback.
        if (!WXApiUtil.getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not acted on; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful authorization passes its code to the login; a failed or cancelled one
        // ends silently. Any other response type counts as a share result.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                WXLoginLogic.getInstance().setLoginCode(((SendAuth.Resp) resp).code);
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WXApiFlutterPlugin.sendShareSuccess();
        } else {
            WXApiFlutterPlugin.sendShareFailed();
        }
        finish();
    }
}
