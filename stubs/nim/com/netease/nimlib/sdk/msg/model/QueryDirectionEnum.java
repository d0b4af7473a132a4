// Stand-in for the IM SDK's QueryDirectionEnum (com.netease.nimlib.sdk.msg.model): look before or
// after the anchor message.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
