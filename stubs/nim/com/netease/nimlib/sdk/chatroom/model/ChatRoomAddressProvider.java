// Stand-in for the IM SDK's independent-mode address callback (com.netease.nimlib.sdk.chatroom.model):
// gives the addresses to reach a room's server.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.List;

public interface ChatRoomAddressProvider {
    List<String> getChatRoomLinkAddresses(String roomId, String account);
}
