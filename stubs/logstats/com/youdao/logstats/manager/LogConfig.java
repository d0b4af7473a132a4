// Stand-in for the log tracker's LogConfig (com.youdao.logstats.manager), not served: the settings the
// tracker is started with.
package com.youdao.logstats.manager;

import android.content.Context;

public class LogConfig {
    private LogConfig() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugMode(boolean debugMode) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public LogConfig build() {
            return new LogConfig();
        }
    }
}
