// Stand-in for the log tracker's LogConfig (com.youdao.logstats.manager), not served: the channel the
// app reports under.
package com.youdao.logstats.manager;

import android.content.Context;

public class LogConfig {
    private final String channel;

    private LogConfig(Builder builder) {
        this.channel = builder.channel;
    }

    public String getChannel() {
        return channel;
    }

    public static class Builder {
        private String channel;

        public Builder(Context context) {
        }

        public Builder setDebugMode(boolean debugMode) {
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
