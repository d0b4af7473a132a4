// Stand-in for the IM SDK's EnterChatRoomResultData (com.netease.nimlib.sdk.chatroom.model): what
// entering a room answers; the app reads nothing of it.
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {
}
