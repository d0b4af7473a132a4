/*
 * Checks NIMMessageUtils.message2Map on messages built with the NIM SDK, and KickClientType's
 * mapping of client bits to the values it puts out. The "messageObject" entry must fit the
 * message's type and attachment class, and the sender name fields follow the chat room extension
 * when there is one. Files written to a temporary folder give real lengths and content.
 */
package com.youdao.YMeeting.plugins.im;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules under the IM jobs: how messages become maps for Dart, and which client put this one out. */
@RunWith(RobolectricTestRunner.class)
public class ImRulesTest {
    /**
     * The hash the file and audio maps must report for the notes file written below.
     */
    private static final String NOTES_MD5 = "75aaddf03c73a0522b733eba8a9b1997";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachAttachmentTypeHasItsMap() throws Exception {
        File notes = folder.newFile("notes.txt");
        // "meeting notes\n" is 14 bytes, the fileLength expected below.
        Files.write(notes.toPath(), "meeting notes\n".getBytes());
        File picture = folder.newFile("pic.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 4x3 PNG, so the image map has known width and height.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A file message maps display name, local path, a null url before any upload, length and
        // md5.
        assertEquals(map("displayName", "Notes", "path", notes.getPath(), "url", null, "fileLength", 14L, "md5", NOTES_MD5),
                object(ChatRoomMessageBuilder.createChatRoomFileMessage("r1", notes, "Notes")));
        // Width and height come out as doubles and format as 0, with the PNG's size on disk as its
        // length and no thumbnail.
        Map<?, ?> image = object(ChatRoomMessageBuilder.createChatRoomImageMessage("r1", picture, "图片"));
        assertEquals(asList("图片", 4.0, 3.0, 0, picture.length(), null, null),
                asList(image.get("displayName"), image.get("width"), image.get("height"), image.get("format"),
                        image.get("fileLength"), image.get("thumbPath"), image.get("thumbUrl")));
        // Audio reuses the notes file, so path and md5 match it, plus the duration given.
        assertEquals(map("path", notes.getPath(), "url", null, "duration", 3200L, "md5", NOTES_MD5),
                object(ChatRoomMessageBuilder.createChatRoomAudioMessage("r1", notes, 3200)));
        // A kick notification gives its type's value and the source name.
        assertEquals(map("notificationType", NotificationType.ChatRoomMemberKicked.getValue(), "sourceName", "Bob"),
                object(new ChatRoomMessage("r1", MsgTypeEnum.notification, null,
                        new ChatRoomNotificationAttachment(NotificationType.ChatRoomMemberKicked, "Bob"))));
        // text, and an attachment of another class than its type, give an empty map
        assertEquals(map(), object(ChatRoomMessageBuilder.createChatRoomTextMessage("r1", "hi")));
        assertEquals(map(), object(new ChatRoomMessage("r1", MsgTypeEnum.image, null, new FileAttachment(notes, null))));
    }

    @Test
    public void chatRoomNickComesFromTheRoomExtension() {
        ChatRoomMessage inRoom = ChatRoomMessageBuilder.createChatRoomTextMessage("r1", "hi");
        inRoom.setFrom("bob", "Bob");
        // With no extension, both fields take the nick given to setFrom.
        assertEquals(asList("Bob", "Bob"), nicks(inRoom));
        inRoom.setChatRoomMessageExtension(new ChatRoomMessageExtension("Bob in r1"));
        // The room extension's nick wins over setFrom's.
        assertEquals(asList("Bob in r1", "Bob in r1"), nicks(inRoom));
        inRoom.setChatRoomMessageExtension(new ChatRoomMessageExtension(null));
        // An extension with a null nick gives null for both, not setFrom's nick.
        assertEquals(asList(null, null), nicks(inRoom));

        IMMessage p2p = new IMMessage("bob", SessionTypeEnum.P2P, MsgTypeEnum.text, "hi", null, 1L);
        p2p.setFrom("bob", "Bob");
        // Outside a chat room the nick from setFrom is used.
        assertEquals(asList("Bob", "Bob"), nicks(p2p));
    }

    @Test
    public void kickClientTypeMapsSingleBitsAndElseUnknown() {
        // Single bits give 0–7 in a fixed order, e.g. 0x02 → 1 and 0x40 → 2; two bits (0x03) and
        // an unlisted bit (0x80) give 4, the same as 0x00.
        int[][] inOut = {{0x01, 0}, {0x02, 1}, {0x40, 2}, {0x20, 3}, {0x00, 4}, {0x10, 5}, {0x04, 6}, {0x08, 7},
                {0x03, 4}, {0x80, 4}};
        for (int[] pair : inOut) {
            assertEquals("in " + pair[0], pair[1], KickClientType.typeOfValue(pair[0]).getOut());
        }
    }

    private static Map<?, ?> object(IMMessage message) {
        // Only the "messageObject" part of the full map.
        return (Map<?, ?>) NIMMessageUtils.message2Map(message).get("messageObject");
    }

    private static List<Object> nicks(IMMessage message) {
        Map<String, Object> map = NIMMessageUtils.message2Map(message);
        // senderName then nickname.
        return asList(map.get("senderName"), map.get("nickname"));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
