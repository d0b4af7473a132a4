// Stand-in for the IM SDK's MsgService (com.netease.nimlib.sdk.msg): queries of this client's
// local message store, recent contacts and read receipts, kept by the in-memory NimServer.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgService {
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        return NimServer.queryByUuid(uuids);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        return NimServer.queryHistory(anchor, direction, limit, asc);
    }

    public void updateRecentAndNotify(RecentContact contact) {
        NimServer.updateRecent(contact);
    }

    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        return NimServer.sendReceipt(sessionId, message);
    }
}
