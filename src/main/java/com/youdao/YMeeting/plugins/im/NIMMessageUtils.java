/*
 * Converts NIM SDK messages and recent-contact entries into plain maps of strings, numbers,
 * booleans and nested maps that can cross a Flutter method channel. message2Map and
 * recentContact2Map each build a "session" sub-map holding the id and numeric type. Both delegate
 * attachment data to handleMessageAttachment, which chooses fields by message type.
 * recentContact2Map also queries the user and team services for a display name, so it reads SDK
 * state beyond its argument.
 */
package com.youdao.YMeeting.plugins.im;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.youdao.YMeeting.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;

public class NIMMessageUtils {

    private static final String TAG = "NIMMessageUtils";

    /**
     * Flattens one message into a map. senderName and nickname carry the same value, enum fields
     * are sent as their numeric getValue(), and direction and read status become booleans.
     */
    public static Map<String, Object> message2Map(IMMessage message) {
        Map<String, Object> result = new HashMap<>();
        String senderName = message.getFromNick();

        // chat room messages carry the sender nick in their extension
        if (message instanceof ChatRoomMessage) {
            ChatRoomMessageExtension extension = ((ChatRoomMessage) message).getChatRoomMessageExtension();
            // Without an extension, the nick from getFromNick is kept.
            if (extension != null) {
                senderName = extension.getSenderNick();
            }
        }
        result.put("senderName", senderName);
        result.put("nickname", senderName);

        MsgTypeEnum msgType = message.getMsgType();
        // The same type enum that supplies messageType also chooses which attachment fields
        // handleMessageAttachment copies.
        result.put("messageType", msgType.getValue());
        result.put("messageObject", handleMessageAttachment(msgType, message.getAttachment(), message.getFromAccount()));
        result.put("from", message.getFromAccount());
        Map<String, Object> session = new HashMap<>();
        session.put("sessionId", message.getSessionId());
        session.put("sessionType", message.getSessionType().getValue());
        result.put("session", session);

        result.put("messageId", message.getUuid());
        result.put("serverID", message.getServerId());
        result.put("text", message.getContent());
        result.put("apnsContent", message.getPushContent());
        result.put("timestamp", message.getTime());
        // isReceivedMsg and isOutgoingMsg are both derived from the single direction value, so at
        // most one of them is true.
        result.put("isReceivedMsg", message.getDirect() == MsgDirectionEnum.In);
        result.put("isOutgoingMsg", message.getDirect() == MsgDirectionEnum.Out);
        // isPlayed is true only for the read status.
        result.put("isPlayed", message.getStatus() == MsgStatusEnum.read);
        result.put("isRemoteRead", message.isRemoteRead());
        // These two flags are always false; they are not read from the message.
        result.put("isDeleted", false);
        result.put("isTeamReceiptSended", false);
        result.put("isBlackListed", message.isInBlackList());

        result.put("remoteExt", message.getRemoteExtension());

        LogHelper.d(TAG, result.toString());
        return result;
    }

    /**
     * Builds a map of the session, a last-message summary, the unread count, the local extension
     * and the update time. Null input yields null rather than an empty map. The same time value
     * fills both lastMessage.timestamp and updateTime.
     */
    public static Map<String, Object> recentContact2Map(RecentContact recentContact) {
        if (recentContact == null) {
            return null;
        }

        Map<String, Object> result = new HashMap<>();
        Map<String, Object> session = new HashMap<>();
        session.put("sessionId", recentContact.getContactId());
        session.put("sessionType", recentContact.getSessionType().getValue());
        result.put("session", session);
        Map<String, Object> lastMessage = new HashMap<>();
        lastMessage.put("text", recentContact.getContent());
        lastMessage.put("from", recentContact.getFromAccount());
        lastMessage.put("messageId", recentContact.getRecentMessageId());
        lastMessage.put("timestamp", recentContact.getTime());
        lastMessage.put("messageType", recentContact.getMsgType().getValue());
        lastMessage.put("messageObject", handleMessageAttachment(recentContact.getMsgType(), recentContact.getAttachment(), recentContact.getFromAccount()));
        lastMessage.put("senderName", recentContact.getFromNick());
        result.put("lastMessage", lastMessage);

        result.put("unreadCount", recentContact.getUnreadCount());
        result.put("localExt", recentContact.getExtension());
        result.put("updateTime", recentContact.getTime());

        // The display name comes from the user profile for P2P sessions and from the team for Team
        // sessions. Other session types, or a lookup that returns null, leave nickname out of the
        // map.
        if (recentContact.getSessionType() == SessionTypeEnum.P2P) {
            NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(recentContact.getContactId());
            if (nimUserInfo != null) {
                result.put("nickname", nimUserInfo.getName());
            }
        } else if (recentContact.getSessionType() == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(recentContact.getContactId());
            if (team != null) {
                result.put("nickname", team.getName());
            }
        }
        return result;
    }

    /**
     * Always returns a map, never null. The map is empty for types other than audio, image,
     * notification and file. It is also empty when the attachment is not the class expected for
     * its type, for example an image message whose attachment is not an ImageAttachment.
     */
    private static Object handleMessageAttachment(MsgTypeEnum msgTypeEnum, MsgAttachment attachment, String fromAccount) {
        Map<String, Object> map = new HashMap<>();

        switch (msgTypeEnum) {
            case audio:
                if(attachment instanceof AudioAttachment) {
                    AudioAttachment audioAttachment = (AudioAttachment) attachment;
                    map.put("path", audioAttachment.getPath());
                    map.put("url", audioAttachment.getUrl());
                    map.put("duration", audioAttachment.getDuration());
                    map.put("md5", audioAttachment.getMd5());
                }
                break;
            case image:
                if(attachment instanceof ImageAttachment) {
                    ImageAttachment imageAttachment = (ImageAttachment) attachment;
                    map.put("displayName", imageAttachment.getDisplayName());
                    map.put("path", imageAttachment.getPath());
                    map.put("thumbPath", imageAttachment.getThumbPath());
                    map.put("url", imageAttachment.getUrl());
                    map.put("thumbUrl", imageAttachment.getThumbUrl());
                    map.put("fileLength", imageAttachment.getSize());
                    map.put("md5", imageAttachment.getMd5());
                    // Width and height are widened to double, so a 640 by 480 image is sent as
                    // 640.0 and 480.0.
                    map.put("width", (double) imageAttachment.getWidth());
                    map.put("height", (double) imageAttachment.getHeight());
                    // format is sent as the constant 0 for every image.
                    map.put("format", 0);
                }
                break;
            case notification:
                // Only chat-room notifications are mapped; any other notification attachment
                // leaves the map empty.
                if (attachment instanceof ChatRoomNotificationAttachment) {
                    handleChatRoomMemberUpdateNotification((ChatRoomNotificationAttachment)attachment, map);
                }
                break;
            case file:
                if(attachment instanceof FileAttachment) {
                    FileAttachment fileAttachment = (FileAttachment) attachment;
                    map.put("displayName", fileAttachment.getDisplayName());
                    map.put("path", fileAttachment.getPath());
                    map.put("url", fileAttachment.getUrl());
                    map.put("fileLength", fileAttachment.getSize());
                    map.put("md5", fileAttachment.getMd5());
                }
                break;
        }
        return map;
    }

    private static void handleNotificationAttachmentWithType(NotificationType type, MsgAttachment attachment, Map<String, Object> map, String currentAccount) {
    }

    /**
     * Adds the notification's numeric type, and the operator's nick as sourceName, to the
     * attachment map passed in.
     */
    private static void handleChatRoomMemberUpdateNotification(ChatRoomNotificationAttachment attachment, Map<String, Object> map) {
        map.put("notificationType", attachment.getType().getValue());
        map.put("sourceName", attachment.getOperatorNick());
    }

}
