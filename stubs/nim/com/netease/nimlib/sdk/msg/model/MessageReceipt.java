// Stand-in for the IM SDK's MessageReceipt (com.netease.nimlib.sdk.msg.model): the other side of a
// session has read this client's messages up to a time.
package com.netease.nimlib.sdk.msg.model;

public class MessageReceipt {
    private final String sessionId;
    private final long time;

    public MessageReceipt(String sessionId, long time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }
}
