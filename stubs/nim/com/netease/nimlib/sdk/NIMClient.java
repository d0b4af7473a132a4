// Stand-in for the IM SDK's entry point NIMClient (com.netease.nimlib.sdk): gives the services,
// all of which talk to the in-memory NimServer. Login info given to init logs in at once, as the
// SDK's automatic login does.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(AuthService.class, new AuthService());
        SERVICES.put(AuthServiceObserver.class, new AuthServiceObserver());
        SERVICES.put(ChatRoomService.class, new ChatRoomService());
        SERVICES.put(ChatRoomServiceObserver.class, new ChatRoomServiceObserver());
        SERVICES.put(MsgService.class, new MsgService());
        SERVICES.put(MsgServiceObserve.class, new MsgServiceObserve());
        SERVICES.put(TeamService.class, new TeamService());
        SERVICES.put(UserService.class, new UserService());
    }

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        if (info != null) {
            NimServer.login(info);
        }
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
