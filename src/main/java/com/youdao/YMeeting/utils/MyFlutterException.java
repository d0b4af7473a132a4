package com.youdao.YMeeting.utils;

/**
 * An error that the Flutter side reported, carrying its text.
 */
public class MyFlutterException extends Exception {
    public MyFlutterException(String errorText) {
        super(errorText);
    }
}
