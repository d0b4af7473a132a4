/*
 * Instance() returns one lazily created shared object. Every callback added to it receives each
 * session-state change and each network-stats event, in the order the callbacks were added.
 */
package com.youdao.YMeeting.plugins.soda;

import com.youdao.blitz.MediaServiceListener;
import com.youdao.blitz.MediaSessionState;
import com.youdao.blitz.NetworkStats;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The media service's listener: passes session state changes and network stats on to the callbacks
 * added to it.
 */
public class MediaEventCenter extends MediaServiceListener {

    public interface MediaEngineCallback {
        void OnSessionStateChanged(String sessionId, MediaSessionState oldState, MediaSessionState newState);

        void OnNetworkStats(NetworkStats stats);
    }

    private static MediaEventCenter instance;
    /**
     * A CopyOnWriteArrayList lets callbacks be added while an event is being sent out: each loop
     * walks a snapshot, and no ConcurrentModificationException is thrown.
     */
    private final List<MediaEngineCallback> callbacks = new CopyOnWriteArrayList<>();

    public static synchronized MediaEventCenter Instance() {
        if (instance == null) {
            instance = new MediaEventCenter();
        }
        return instance;
    }

    public void addEngineCallback(MediaEngineCallback callback) {
        // Adding the same callback again keeps a single entry, so it hears each event once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void OnSessionStateChanged(String sessionId, MediaSessionState oldState, MediaSessionState newState) {
        for (MediaEngineCallback callback : callbacks) {
            callback.OnSessionStateChanged(sessionId, oldState, newState);
        }
    }

    @Override
    public void OnNetworkStats(NetworkStats stats) {
        for (MediaEngineCallback callback : callbacks) {
            callback.OnNetworkStats(stats);
        }
    }
}
