package com.youdao.note.login;

import com.youdao.note.login.logic.BaseLoginLogic;
import com.youdao.note.login.logic.CqqLoginLogic;
import com.youdao.note.login.logic.WXLoginLogic;

public class LoginLogicFactory {
    public static BaseLoginLogic getLoginLogic(int loginMode) {
        BaseLoginLogic loginLogic = null;
        switch (loginMode) {
            case 2:
                loginLogic = CqqLoginLogic.getInstance();
                break;
            case 5:
                loginLogic = WXLoginLogic.getInstance();
                break;
            default:
                break;
        }
        return loginLogic;
    }
}
