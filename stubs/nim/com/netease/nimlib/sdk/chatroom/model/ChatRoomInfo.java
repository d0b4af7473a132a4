// Stand-in for the IM SDK's ChatRoomInfo (com.netease.nimlib.sdk.chatroom.model): a room's state as
// the in-memory server keeps it: its id, creator (the first member to enter) and members online.
// Rooms there have no name, announcement, broadcast url, extension, mute or queue.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomInfo {
    private final String roomId;
    private final String creator;
    private final int onlineUserCount;

    public ChatRoomInfo(String roomId, String creator, int onlineUserCount) {
        this.roomId = roomId;
        this.creator = creator;
        this.onlineUserCount = onlineUserCount;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCreator() {
        return creator;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public boolean isValid() {
        return true;
    }

    public String getName() {
        return null;
    }

    public String getAnnouncement() {
        return null;
    }

    public String getBroadcastUrl() {
        return null;
    }

    public Map<String, Object> getExtension() {
        return null;
    }

    public boolean isMute() {
        return false;
    }

    public int getQueueLevel() {
        return 0;
    }
}
