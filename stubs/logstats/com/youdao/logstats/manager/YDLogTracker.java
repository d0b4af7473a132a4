// Stand-in for the log tracker YDLogTracker (com.youdao.logstats.manager), not served: a plain
// analytics service that keeps its configuration and every event it is given, in order, so a run
// can show them. init starts a fresh log, as a new process does.
package com.youdao.logstats.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YDLogTracker {
    private static final YDLogTracker INSTANCE = new YDLogTracker();

    private LogConfig config;
    private final List<Event> events = new ArrayList<>();

    public static void init(LogConfig config) {
        synchronized (INSTANCE) {
            INSTANCE.config = config;
            INSTANCE.events.clear();
        }
    }

    public static YDLogTracker getInstance() {
        return INSTANCE;
    }

    public LogConfig getConfig() {
        return config;
    }

    /** Keeps the event with a copy of its values (none where values is null). */
    public synchronized void logEvent(String key, Map<String, ?> values) {
        events.add(new Event(key, values == null ? new HashMap<>() : new HashMap<>(values)));
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public static class Event {
        public final String key;
        public final Map<String, Object> values;

        Event(String key, Map<String, Object> values) {
            this.key = key;
            this.values = values;
        }

        @Override
        public String toString() {
            return key + " " + values;
        }
    }
}
