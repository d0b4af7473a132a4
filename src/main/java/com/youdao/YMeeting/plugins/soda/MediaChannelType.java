package com.youdao.YMeeting.plugins.soda;

/**
 * The two media channels of a meeting.
 */
public enum MediaChannelType {
    Realtime,
    Live
}
