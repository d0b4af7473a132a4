// Stand-in for the IM SDK's Observer (com.netease.nimlib.sdk): hears one kind of event.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
