/*
 * Gives RecentContact a base whose overridden getters return null or 0 and whose setters do
 * nothing. A subclass supplies only the interface methods left unimplemented here and overrides
 * whatever else it needs. A contact built on these defaults reports no content, sender, nick,
 * message id, type, status or attachment, a time and tag of 0, and no unread messages.
 */
package com.youdao.YMeeting.plugins.im;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

abstract class MyRecentContact implements RecentContact {

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public void setMsgStatus(MsgStatusEnum status) {

    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return null;
    }

    @Override
    public void setExtension(Map<String, Object> map) {

    }

    @Override
    public void setTag(long tag) {

    }

    @Override
    public String getFromAccount() {
        return null;
    }

    @Override
    public String getFromNick() {
        return null;
    }

    @Override
    public String getRecentMessageId() {
        return null;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return null;
    }

    @Override
    public MsgAttachment getAttachment() {
        return null;
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public long getTag() {
        return 0;
    }

    @Override
    public int getUnreadCount() {
        return 0;
    }
}
