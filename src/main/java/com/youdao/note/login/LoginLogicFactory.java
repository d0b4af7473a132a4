/*
 * Maps a login mode to the shared logic object for that third-party provider, so LoginSdk can
 * register and start provider logins.
 */
package com.youdao.note.login;

import com.youdao.note.login.data.LoginMode;
import com.youdao.note.login.logic.BaseLoginLogic;
import com.youdao.note.login.logic.CqqLoginLogic;
import com.youdao.note.login.logic.WXLoginLogic;

public class LoginLogicFactory {
    public static BaseLoginLogic getLoginLogic(int loginMode) {
        BaseLoginLogic loginLogic = null;
        switch (loginMode) {
            case LoginMode.MODE_QQ_CQQ:
                loginLogic = CqqLoginLogic.getInstance();
                break;
            case LoginMode.MODE_WX:
                loginLogic = WXLoginLogic.getInstance();
                break;
            // Any other mode yields null; LoginSdk then skips registration or falls back to web
            // login.
            default:
                break;
        }
        return loginLogic;
    }
}
