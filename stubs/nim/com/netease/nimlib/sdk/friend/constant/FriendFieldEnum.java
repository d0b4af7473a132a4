// Stand-in for the IM SDK's FriendFieldEnum (com.netease.nimlib.sdk.friend.constant): a friend's
// field.
package com.netease.nimlib.sdk.friend.constant;

public enum FriendFieldEnum {
    ALIAS
}
