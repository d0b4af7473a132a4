// Stand-in for the IM SDK's UserService (com.netease.nimlib.sdk.uinfo): users the in-memory server
// knows (those who logged in); null for others.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserService {
    public NimUserInfo getUserInfo(String account) {
        return NimServer.getUserInfo(account);
    }
}
