// Stand-in for the IM SDK's RecentContact (com.netease.nimlib.sdk.msg.model): a session as the
// recent-contact list shows it.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/**
 * Declares accessors only: the session, its latest message, status, tag, extension and unread
 * count.
 */
public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    String getContent();

    void setMsgStatus(MsgStatusEnum status);

    MsgStatusEnum getMsgStatus();

    Map<String, Object> getExtension();

    void setExtension(Map<String, Object> extension);

    void setTag(long tag);

    long getTag();

    String getFromAccount();

    String getFromNick();

    String getRecentMessageId();

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();

    long getTime();

    int getUnreadCount();
}
