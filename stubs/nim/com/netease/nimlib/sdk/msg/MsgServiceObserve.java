// Stand-in for the IM SDK's MsgServiceObserve (com.netease.nimlib.sdk.msg): incoming messages and
// read receipts. The in-memory server carries chat-room messages only (the app sends no other kind),
// so no message ever arrives through observeReceiveMessage.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.util.List;

public class MsgServiceObserve {
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
    }

    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        NimServer.observeReceipts(observer, register);
    }
}
